/*
 * InputFilter base class that walks the inserted text one code point at a time, so a surrogate
 * pair is kept or dropped as a whole. It asks the subclass's keeps method about each code point.
 */
package com.app.base.tool.verify.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <br> <b>说明</b><p>
 * 按字符（码点）过滤输入：keeps 为 false 的字符去掉，其余保留
 */
public abstract class CodePointFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        // i advances by the code point's char count, which is 2 for characters outside the Basic
        // Multilingual Plane.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (keeps(cp)) {
                kept.append(source, i, i + len);
            } else {
                removed = true;
            }
            i += len;
        }
        // null keeps the input as typed.
        return removed ? kept : null;
    }

    protected abstract boolean keeps(int cp);
}
