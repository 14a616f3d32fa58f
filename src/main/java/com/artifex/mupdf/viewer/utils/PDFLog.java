/*
 * Thin wrappers over android.util.Log that prefix each message with a marker and log only when the
 * matching level flag is true. The flags are private, start true and are never changed here, so
 * all three levels always log.
 */
package com.artifex.mupdf.viewer.utils;

import android.util.Log;

public class PDFLog {

    /**
     * Set this control to disable Log
     */
    private static boolean sIsLogIEnabled = true;
    private static boolean sIsLogDEnabled = true;
    private static boolean sIsLogEEnabled = true;

    public static void i(String tag, String content) {
        if (sIsLogIEnabled) {
            Log.i(tag, "==========>> " + content);
        }
    }

    public static void d(String tag, String content) {
        if (sIsLogDEnabled) {
            Log.d(tag, "==========>> " + content);
        }
    }

    public static void e(String tag, String content) {
        if (sIsLogEEnabled) {
            Log.e(tag, "==========>> " + content);
        }
    }
}
