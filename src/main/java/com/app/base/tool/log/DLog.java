/*
 * Static logging front end. Each method passes its message, together with an android.util.Log
 * priority, to one shared LogPrinter; the one-argument forms use the tag DLog. The filter flag is
 * stored here and read back through logFilter.
 */
package com.app.base.tool.log;

import android.util.Log;

/**
 * <br> <b>说明</b><p>
 * 调试日志：setLogFilter(true) 后不再输出
 */
public final class DLog {

    private static final String TAG = "DLog";
    private static final LogPrinter PRINTER = new LogPrinter();

    /**
     * volatile, so a change made by setLogFilter on one thread is seen by logFilter on other
     * threads.
     */
    private static volatile boolean sLogFilter = false;

    private DLog() {
    }

    /**
     * @param filter true 屏蔽日志，false 输出日志
     */
    public static void setLogFilter(boolean filter) {
        sLogFilter = filter;
    }

    /**
     * 日志是否被屏蔽
     */
    public static boolean logFilter() {
        return sLogFilter;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Every level goes through the same PRINTER and differs only in the priority constant passed.
     */
    public static void e(String tag, String msg) {
        PRINTER.print(Log.ERROR, tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        PRINTER.print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        PRINTER.print(Log.INFO, tag, msg);
    }
}
