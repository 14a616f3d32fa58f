/*
 * Checks that TStringUtil.formatStr joins a list with commas and that unFormatStr splits it back.
 * Null or empty text gives an empty list. Items that are empty or only spaces are dropped,
 * including the one after a trailing comma.
 */
package com.app.base.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TStringUtilTest {

    @Test
    public void formatJoinsWithComma() {
        assertEquals("a,b,c", TStringUtil.formatStr(Arrays.asList("a", "b", "c")));
    }

    @Test
    public void nullOrEmptyGivesEmptyList() {
        assertTrue(TStringUtil.unFormatStr(null).isEmpty());
        assertTrue(TStringUtil.unFormatStr("").isEmpty());
    }

    @Test
    public void blankItemsAreDropped() {
        assertEquals(Arrays.asList("a", "b"), TStringUtil.unFormatStr("a,, ,b,"));
    }

    @Test
    public void unFormatReversesFormat() {
        // Formatting then unformatting gives back the same list for items without commas or
        // blanks.
        assertEquals(Arrays.asList("1", "2"), TStringUtil.unFormatStr(TStringUtil.formatStr(Arrays.asList("1", "2"))));
    }
}
