package com.app.base.util;

import android.util.Log;

import com.app.base.tool.log.LogPrinter;

/**
 * <br> <b>说明</b><p>
 * 日志工具: e() 受 DLog 的日志开关控制, always() 不受开关控制, 总是输出
 */
public final class UICLog {

    private static final String TAG = "UICLog";
    /**
     * e() goes through this shared printer; always() calls android.util.Log directly.
     */
    private static final LogPrinter PRINTER = new LogPrinter();

    private UICLog() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        PRINTER.print(Log.ERROR, tag, msg);
    }

    /**
     * 无视日志开关, 总是输出
     */
    public static void always(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log.e rejects a null message.
        Log.e(tag, String.valueOf(msg));
    }
}
