/*
 * Reports whether a log message is null, and logs an error through DLog when it is.
 */
package com.app.base.tool.log;

/**
 * <br> <b>说明</b><p>
 * 日志过滤器
 */

public class ThrowLogFilter {

    public static boolean checkNull(String msg) {
        if (msg == null) {
            DLog.e("log_filter", "the log message is null");
            return true;
        }
        return false;
    }

}
