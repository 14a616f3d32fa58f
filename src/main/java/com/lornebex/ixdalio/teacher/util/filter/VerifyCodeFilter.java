/*
 * Checks a verification code through calls that each return this. formatFilter sets the inherited
 * isMatch flag and shows a toast when the code is not 4 to 6 digits. filter() then returns that
 * flag, so true means the input was rejected.
 */
package com.lornebex.ixdalio.teacher.util.filter;

import com.app.base.widget.UICToast;

/**
 * 短信验证码检查：不能为空，且为 4 到 6 位数字。
 */
public class VerifyCodeFilter extends InputFilter {

    private static final String CODE_RULE = "^\\d{4,6}$";

    @Override
    public InputFilter emptyFilter(String code) {
        return emptyFilter(code, "请输入验证码");
    }

    @Override
    public InputFilter formatFilter(String code) {
        // Once isMatch is set, later checks return at once, so the first failure stands and no
        // second toast appears.
        if (isMatch) return this;

        // The flag is true on a mismatch: "1234" and "123456" pass, while "123" or "12a4" set it.
        isMatch = !code.matches(CODE_RULE);

        if (isMatch) {
            UICToast.instance().showNormalToast("请输入正确的验证码");
        }
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
