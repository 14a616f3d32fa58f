// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDK log. Debug and info lines are written only in debugMode; warnings and errors always. With
 * fileLogEnabled and a file set by initFileLog, every written line is also appended to that file.
 * a, b and c are the debug, info and warning levels under their short names.
 */
public final class Logger {

    public static boolean debugMode = false;
    public static boolean fileLogEnabled = false;
    private static File logFile;

    private Logger() {
    }

    /**
     * Sets the log file: fileName in the app's external cache directory.
     */
    public static void initFileLog(Context context, String fileName) {
        logFile = new File(Util.getExternalCacheDir(context), fileName);
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            log(Log.DEBUG, tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void a(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            log(Log.INFO, tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void b(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void c(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        Log.println(level, tag, String.valueOf(msg));
        File file = logFile;
        if (fileLogEnabled && file != null) {
            synchronized (Logger.class) {
                try (FileWriter out = new FileWriter(file, true)) {
                    out.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    Log.w("Logger", "file log failed: " + e.getMessage());
                }
            }
        }
    }
}
