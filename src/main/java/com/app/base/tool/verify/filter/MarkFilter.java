/*
 * CodePointFilter that drops characters whose Unicode general category is punctuation or symbol.
 * Letters, digits, spaces and every other category are kept.
 */
package com.app.base.tool.verify.filter;

/**
 * <br> <b>说明</b><p>
 * 输入过滤：去掉标点和符号（中英文标点、数学/货币/其他符号），文字、数字与空格保留
 */
public class MarkFilter extends CodePointFilter {

    @Override
    protected boolean keeps(int cp) {
        return !isMark(cp);
    }

    static boolean isMark(int cp) {
        // getType takes the full code point, so supplementary characters get their own category.
        // For example, '，' is OTHER_PUNCTUATION and '$' is CURRENCY_SYMBOL, so both are removed,
        // while 'a' and '5' reach default and stay.
        switch (Character.getType(cp)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }
}
