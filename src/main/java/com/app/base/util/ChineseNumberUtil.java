/*
 * Converts between ints and Chinese numerals. recur splits a number at the largest unit from 亿
 * down to 十 and recurses on the quotient and the remainder; the public wrapper then shortens a
 * leading 一十 to 十. The parser reads characters left to right, collecting the value below 万 in
 * section and folding it into result at 万 or 亿.
 */
package com.app.base.util;

/**
 * <br> <b>说明</b><p>
 * 阿拉伯数字与中文数字互转, 如 21 与 "二十一"
 */
public final class ChineseNumberUtil {

    private static final String DIGITS = "零一二三四五六七八九";
    /**
     * UNITS and UNIT_NAMES are parallel arrays ordered largest first, which recur relies on. The
     * parser reaches 千, 百 and 十 by offsetting its index into UNITS by 2.
     */
    private static final int[] UNITS = {100000000, 10000, 1000, 100, 10};
    private static final String[] UNIT_NAMES = {"亿", "万", "千", "百", "十"};

    private ChineseNumberUtil() {
    }

    /**
     * 非负整数转中文数字: 10 为 "十", 15 为 "十五", 105 为 "一百零五", 110 为 "一百一十"
     */
    public static String recurToGetChineseNumberChar(int number) {
        // Traced for 15: recur gives 一十 plus 五, which is 一十五, and the prefix is cut to give 十五. A
        // negative number reaches DIGITS.charAt with a negative index and throws
        // StringIndexOutOfBoundsException.
        String result = recur(number);
        // 开头的 "一十" 读作 "十"
        return result.startsWith("一十") ? result.substring(1) : result;
    }

    /**
     * 从最大的单位递归拆分; 低位比下一级单位还小时补 "零"
     */
    private static String recur(int number) {
        if (number < 10) {
            return String.valueOf(DIGITS.charAt(number));
        }
        for (int i = 0; i < UNITS.length; i++) {
            int unit = UNITS[i];
            if (number >= unit) {
                String high = recur(number / unit) + UNIT_NAMES[i];
                int low = number % unit;
                if (low == 0) {
                    return high;
                }
                // A single 零 marks any skipped places. 105 gives 一百零五 because 5 is below 10, and
                // 1005 gives 一千零五 because 5 is below 100. 110 gives 一百一十 because 10 is not below
                // 10.
                return high + (low < unit / 10 ? "零" : "") + recur(low);
            }
        }
        return "";
    }

    /**
     * 中文数字转整数, 如 "三" 为 3, "十二" 为 12, "一百零五" 为 105; 也接受阿拉伯数字.
     * 空串或含有其他字符时返回 0
     */
    public static int getIntValueByChineseNumber(String chineseNumber) {
        if (chineseNumber == null || chineseNumber.isEmpty()) {
            return 0;
        }
        // At most nine digits always fit in an int, so parseInt cannot overflow here.
        if (chineseNumber.matches("\\d{1,9}")) {
            return Integer.parseInt(chineseNumber);
        }
        int result = 0;
        int section = 0;
        int number = 0;
        for (char c : chineseNumber.toCharArray()) {
            int digit = c == '两' ? 2 : DIGITS.indexOf(c);
            if (digit >= 0) {
                number = digit;
                continue;
            }
            switch (c) {
                case '十':
                case '百':
                case '千':
                    // "十二" 的 "十" 前没有数字, 按 "一十" 算
                    section += (number == 0 ? 1 : number) * UNITS["千百十".indexOf(c) + 2];
                    break;
                case '万':
                    // Traced for 十二万三千: section 10 plus number 2 gives result 120000 at 万, then 三千
                    // adds 3000 to section, for a final 123000.
                    result += (section + number) * 10000;
                    section = 0;
                    break;
                case '亿':
                    // 亿 multiplies everything gathered so far, so for 一亿二千万 result becomes
                    // 100000000 and the later 万 adds 20000000.
                    result = (result + section + number) * 100000000;
                    section = 0;
                    break;
                default:
                    // Any other character, such as a space or a letter, makes the whole result 0.
                    return 0;
            }
            number = 0;
        }
        return result + section + number;
    }
}
