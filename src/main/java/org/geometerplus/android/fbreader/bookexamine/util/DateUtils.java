package org.geometerplus.android.fbreader.bookexamine.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：判断任务截止时间是否还没到。
 */
public class DateUtils {

    /**
     * True while now is not after the given end time, "yyyy-MM-dd HH:mm:ss" or a bare
     * "yyyy-MM-dd" (which lasts to the end of that day). Empty or unreadable times are not valid.
     */
    public static boolean validDate(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return false;
        }
        String time = endTime.trim();
        // A ten-character value is treated as a bare day and pushed to its last second.
        if (time.length() == 10) {
            time = time + " 23:59:59";
        }
        try {
            // It parses in the device's default time zone. SimpleDateFormat is lenient by default,
            // so out-of-range fields roll over instead of failing.
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            // Using !after means the exact end instant still counts as valid.
            return !new Date().after(end);
        } catch (ParseException e) {
            return false;
        }
    }
}
