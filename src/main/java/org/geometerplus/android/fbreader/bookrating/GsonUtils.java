/*
 * Wraps one shared Gson instance for converting objects to JSON and back, returning null instead
 * of throwing when parsing fails.
 */
package org.geometerplus.android.fbreader.bookrating;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class GsonUtils {
    private static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Any parse exception is swallowed and yields null, so callers must null-check the result.
     */
    public static <T> T toObject(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Takes an array class such as Foo[].class; returns null on a parse error or a null result,
     * otherwise a fixed-size list backed by the parsed array.
     */
    public static <T> List<T> toList(String json, Class<T[]> clazz) {
        T[] array = null;
        try {
            array = gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
        if (array == null) {
            return null;
        }
        return Arrays.asList(array);
    }
}
