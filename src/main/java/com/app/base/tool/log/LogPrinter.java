/*
 * Writes one message to the Android log at the given priority, unless the DLog filter or the
 * null-message check blocks it.
 */
package com.app.base.tool.log;

import android.util.Log;

/**
 * <br> <b>说明</b><p>
 * 日志打印器
 */

public class LogPrinter {

    public void print(int priority, String tag, String message) {
        if (DLog.logFilter()
                || ThrowLogFilter.checkNull(message)) {
            return;
        }
        // Locking on the class object lets only one thread at a time reach the Log calls, across
        // every LogPrinter instance.
        synchronized (LogPrinter.class) {
            switch (priority) {
                // ASSERT, and any priority outside the five levels below, prints nothing.
                case Log.ASSERT:
                    break;
                case Log.ERROR:
                    Log.e(tag, message);
                    break;
                case Log.WARN:
                    Log.w(tag, message);
                    break;
                case Log.INFO:
                    Log.i(tag, message);
                    break;
                case Log.DEBUG:
                    Log.d(tag, message);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, message);
                    break;
                default:
                    break;
            }
        }
    }

}
