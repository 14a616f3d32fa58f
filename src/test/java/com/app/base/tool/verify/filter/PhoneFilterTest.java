/*
 * checkPhone is inverted: true means the number is refused. Eleven-digit numbers with the tested
 * prefixes 13 and 19 pass. A 12 or 23 prefix, ten or twelve digits, dashes, empty text and null
 * are all refused, so null must not throw.
 */
package com.app.base.tool.verify.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneFilterTest {

    private final PhoneFilter filter = new PhoneFilter();

    @Test
    public void acceptsElevenDigitMobileNumbers() {
        assertFalse(filter.checkPhone("13812345678"));
        assertFalse(filter.checkPhone("19912345678"));
    }

    @Test
    public void rejectsWrongPrefixLengthOrCharacters() {
        assertTrue(filter.checkPhone("12812345678"));
        assertTrue(filter.checkPhone("23812345678"));
        assertTrue(filter.checkPhone("1381234567"));
        assertTrue(filter.checkPhone("138123456789"));
        assertTrue(filter.checkPhone("138-1234-567"));
        assertTrue(filter.checkPhone(""));
        assertTrue(filter.checkPhone(null));
    }
}
