/*
 * Formats the Chinese lunar month and day for the instant of a given Calendar. ICU's
 * ChineseCalendar does the date conversion, and the tables here supply the month and day names.
 */
package com.app.base.util;

import android.os.Build;

import java.util.Calendar;

/**
 * <br> <b>说明</b><p>
 * 农历日期, 如 "腊月初八", 闰月为 "闰四月初一"
 */
public class ChineseCalendarUtil {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_PREFIX = {"初", "十", "廿"};
    private static final String DIGITS = "十一二三四五六七八九";

    private final Calendar mCalendar;

    public ChineseCalendarUtil(Calendar calendar) {
        mCalendar = calendar;
    }

    /**
     * 农历月日; 农历换算用 ICU (API 24 起才有), 更早的系统返回空串
     */
    public String getMonthDay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(mCalendar.getTime());
        // ICU months are 0-based, matching MONTHS indexes 0..11. Leap months are reported through
        // IS_LEAP_MONTH rather than as a thirteenth index.
        int month = lunar.get(android.icu.util.ChineseCalendar.MONTH);
        int day = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + MONTHS[month] + "月" + getDayName(day);
    }

    /**
     * 1 到 30 日: 初一..初十, 十一..二十, 廿一..三十
     */
    private static String getDayName(int day) {
        // Multiples of ten are handled first because day % 10 selects DIGITS index 0, '十', with
        // the wrong prefix. Without this, 10 would give 十十, 20 would give 廿十, and 30 would index
        // past DAY_PREFIX.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // For example, 8 gives 初八, 15 gives 十五 and 23 gives 廿三.
        return DAY_PREFIX[day / 10] + DIGITS.charAt(day % 10);
    }
}
