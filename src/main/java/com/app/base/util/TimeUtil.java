/*
 * Formats a Date as local time text, precise to the minute.
 */
package com.app.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <br> <b>说明</b><p>
 * 时间格式化工具
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 格式化为 "yyyy-MM-dd HH:mm", 按设备时区
     */
    public static String getFormatTime(Date date) {
        // A formatter is created per call, since one SimpleDateFormat shared across threads is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
