package com.app.base.tool.verify.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <br> <b>说明</b><p>
 * 输入过滤：去掉标点和符号（中英文标点、数学/货币/其他符号），文字、数字与空格保留
 */
public class MarkFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isMark(cp)) {
                removed = true;
            } else {
                kept.append(source, i, i + len);
            }
            i += len;
        }
        // null keeps the input as typed.
        return removed ? kept : null;
    }

    static boolean isMark(int cp) {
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
