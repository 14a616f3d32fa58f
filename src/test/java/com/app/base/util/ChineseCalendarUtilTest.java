/*
 * Converts Gregorian dates to ChineseCalendarUtil's lunar month-and-day text. It checks New Year,
 * the day names at ten, twenty and twenty-one, and a leap month marker.
 */
package com.app.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChineseCalendarUtilTest {

    private static String lunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time's fields, so only the set values count. Calendar months are
        // zero-based, so month - 1 lets callers pass 1 to 12.
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return new ChineseCalendarUtil(calendar).getMonthDay();
    }

    @Test
    public void newYearIsFirstDayOfFirstMonth() {
        assertEquals("正月初一", lunar(2024, 2, 10));
    }

    @Test
    public void dayNamesUseChuShiNian() {
        assertEquals("正月初十", lunar(2024, 2, 19));
        assertEquals("正月二十", lunar(2024, 2, 29));
        assertEquals("正月廿一", lunar(2024, 3, 1));
    }

    @Test
    public void leapMonthIsMarked() {
        assertEquals("闰二月初一", lunar(2023, 3, 22));
    }
}
