/*
 * Static JSON helpers sharing one default Gson instance: they turn an object into a string, and
 * parse a string into one object or a list, giving null instead of an exception when parsing
 * fails.
 */
package com.lornebex.ixdalio.teacher.net.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class GsonUtils {
    private static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object jsonclass) {
        return gson.toJson(jsonclass);
    }

    /**
     * 获取实体，解析失败时返回 null
     */
    public static <T> T toObject(String result, Class<T> clazz) {
        Object obj = null;
        try {
            obj = gson.fromJson(result, clazz);
        } catch (Exception e) {
        }
        // The cast is unchecked; obj stays null when fromJson throws.
        return (T) obj;
    }

    /**
     * 获取集合，解析失败时返回 null
     */
    public static <T> List<T> toList(String result, Class<T[]> clazz) {
        T[] obj;
        try {
            obj = gson.fromJson(result, clazz);
        } catch (Exception e) {
            return null;
        }
        if (obj == null) {
            return null;
        }
        // Arrays.asList wraps the parsed array as a fixed-size list.
        return Arrays.asList(obj);
    }
}
