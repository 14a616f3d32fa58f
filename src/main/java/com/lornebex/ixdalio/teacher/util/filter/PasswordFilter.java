/*
 * Supplies the password prompts to the shared InputFilter checks; filter() returns the flag those
 * checks set.
 */
package com.lornebex.ixdalio.teacher.util.filter;

/**
 * 密码检查：为空时提示"请输入密码"；格式检查用 InputFilter 的密码规则。
 */
public class PasswordFilter extends InputFilter {

    @Override
    public InputFilter emptyFilter(String password) {
        // This is the default empty message; InputFilters passes its own message instead.
        return emptyFilter(password, "请输入密码");
    }

    @Override
    public InputFilter formatFilter(String password) {
        return formatFilter(password, DefaultFilterMsg.Toast_Msg_Password);
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
