/*
 * Wraps android.util.Log under one fixed tag and drops every message unless the static flag has
 * been turned on through debug.
 */
package top.zibin.luban.utils;

import android.util.Log;

/**
 * dev log tool
 */
public class Logger {

    private final static String TAG = "epub compressor logger";


    /**
     * Shared by all callers in the process; off by default.
     */
    private static boolean mIsDebug = false;

    public static void debug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static void e( String msg) {
        if (isDebug()) {
            Log.e(TAG, msg);
        }
    }

    public static void i( String msg) {
        if (isDebug()) {
            Log.i(TAG, msg);
        }
    }
}
