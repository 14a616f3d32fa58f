/*
 * Chainable input checks that share one isMatch flag. Each check returns this and skips itself
 * once an earlier check failed; on a new failure it sets the flag and toasts its rule.
 */
package com.lornebex.ixdalio.teacher.util.filter;

import android.text.TextUtils;

import com.app.base.widget.UICToast;

public abstract class InputFilter extends Filter{

    protected boolean isMatch = false;

    public abstract InputFilter emptyFilter(String msg);
    public abstract InputFilter formatFilter(String msg);

    /**
     *
     * @param msg 要检测的字符串
     * @param rule 不符合时提示的信息
     */
    public InputFilter emptyFilter(String msg, String rule){
        if (isMatch) return this;

        isMatch = TextUtils.isEmpty(msg);

        if (isMatch){
            UICToast.instance().showNormalToast(rule);
        }
        return this;
    }

    /**
     *
     * @param msg 要检测的字符串
     * @param rule 不符合时提示的信息
     */
    public InputFilter formatFilter(String msg, String rule){
        if (isMatch) return this;

        // Needs at least one digit and one letter, only ASCII letters and digits, and a length of
        // 8 to 50: "abc12345" passes, "abcdefgh" fails.
        String str = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$";
        isMatch = !msg.matches(str);

        if (isMatch){
            UICToast.instance().showNormalToast(rule);
        }
        return this;
    }
}
