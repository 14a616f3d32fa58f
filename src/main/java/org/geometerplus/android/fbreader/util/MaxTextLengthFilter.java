package org.geometerplus.android.fbreader.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.app.base.widget.UICToast;

/**
 * 输入长度限制：超过最大字数时截掉多出的部分，并提示给定的文字。
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int mMax;
    private final String mMessage;

    public MaxTextLengthFilter(int max, String msg) {
        mMax = max;
        mMessage = msg;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range dend-dstart is taken out of the current text.
        int keep = mMax - (dest.length() - (dend - dstart));
        // Lengths count UTF-16 chars. Example: max 10, 8 chars kept and "abc" typed gives keep 2,
        // so "ab" goes in. Returning null accepts the input as typed.
        if (keep >= end - start) {
            return null;
        }
        UICToast.instance().showNormalToast(mMessage);
        if (keep <= 0) {
            return "";
        }
        // Never cut a surrogate pair in half.
        int cut = start + keep;
        // keep is at least 1 here, so cut - 1 is at or after start; a lone high surrogate at the
        // end leaves nothing to insert.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
        }
        return source.subSequence(start, cut);
    }
}
