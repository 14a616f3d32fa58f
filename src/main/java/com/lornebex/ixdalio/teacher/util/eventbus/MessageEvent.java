/*
 * Carries an integer code what plus named values of a single type T in a map. The typed getters
 * return a stored value only when its runtime type matches; otherwise they log an error and return
 * the caller's default.
 */
package com.lornebex.ixdalio.teacher.util.eventbus;

import android.util.Log;

import java.util.HashMap;

public class MessageEvent<T> {
    private final static String TAG = "MessageEvent";
    private HashMap<String, T> map = new HashMap<>();

    public int what;

    public MessageEvent() {
    }

    public MessageEvent(int what) {
        this.what = what;
    }

    /**
     * Adding under an existing key replaces the earlier value.
     */
    public void add(String param, T object) {
        map.put(param, object);
    }

    public T get(String param) {
        return map.get(param);
    }

    public String getString(String param, String defaultValue) {
        // A missing key yields null, which fails instanceof, so it also logs and returns the
        // default.
        if (map.get(param) instanceof String) {
            return (String) map.get(param);
        } else {
            Log.e(TAG, "T------->String 失败");
        }
        return defaultValue;
    }

    public int getInt(String param, int defaultValue) {
        if (map.get(param) instanceof Integer) {
            return (Integer) map.get(param);
        } else {
            Log.e(TAG, "T------->Integer 失败");
        }
        return defaultValue;
    }

    public boolean getBoolean(String param, boolean defaultValue) {
        if (map.get(param) instanceof Boolean) {
            return (Boolean) map.get(param);
        } else {
            Log.e(TAG, "T------->Boolean 失败");
        }
        return defaultValue;
    }
}
