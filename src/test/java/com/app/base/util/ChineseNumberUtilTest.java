/*
 * Covers both directions of ChineseNumberUtil: writing an int in Chinese numerals and reading
 * numerals or Arabic digits back. The cases fix rules that differ by size. 10 to 19 drop the
 * leading one while 110 keeps it, and the missing tens place in 105 becomes a zero character. Text
 * that is no number, and empty text, parse to 0 instead of failing.
 */
package com.app.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChineseNumberUtilTest {

    @Test
    public void digitIsSingleNumeral() {
        assertEquals("一", ChineseNumberUtil.recurToGetChineseNumberChar(1));
    }

    @Test
    public void tenToNineteenDropLeadingOne() {
        assertEquals("十", ChineseNumberUtil.recurToGetChineseNumberChar(10));
        assertEquals("十一", ChineseNumberUtil.recurToGetChineseNumberChar(11));
    }

    @Test
    public void tensPutDigitBeforeTen() {
        assertEquals("二十", ChineseNumberUtil.recurToGetChineseNumberChar(20));
        assertEquals("二十一", ChineseNumberUtil.recurToGetChineseNumberChar(21));
    }

    @Test
    public void hundredsFillZeroForMissingTens() {
        assertEquals("一百", ChineseNumberUtil.recurToGetChineseNumberChar(100));
        assertEquals("一百零五", ChineseNumberUtil.recurToGetChineseNumberChar(105));
    }

    @Test
    public void hundredsKeepOneBeforeTen() {
        assertEquals("一百一十", ChineseNumberUtil.recurToGetChineseNumberChar(110));
    }

    @Test
    public void gradeTextParsesToNumber() {
        assertEquals(3, ChineseNumberUtil.getIntValueByChineseNumber("三"));
        assertEquals(12, ChineseNumberUtil.getIntValueByChineseNumber("十二"));
        // 21 is read as two times ten plus one, so the parser must handle both a multiplier before
        // ten and a unit after it.
        assertEquals(21, ChineseNumberUtil.getIntValueByChineseNumber("二十一"));
        assertEquals(105, ChineseNumberUtil.getIntValueByChineseNumber("一百零五"));
    }

    @Test
    public void arabicDigitsParse() {
        assertEquals(3, ChineseNumberUtil.getIntValueByChineseNumber("3"));
    }

    @Test
    public void textThatIsNoNumberGivesZero() {
        assertEquals(0, ChineseNumberUtil.getIntValueByChineseNumber("初"));
        assertEquals(0, ChineseNumberUtil.getIntValueByChineseNumber(""));
    }
}
