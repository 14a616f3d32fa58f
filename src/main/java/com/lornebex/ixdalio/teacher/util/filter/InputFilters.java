/*
 * Runs the phone, code and password checks on one object, each only while no earlier check has
 * failed.
 */
package com.lornebex.ixdalio.teacher.util.filter;

/**
 * 注册、找回密码页的输入检查，可链式调用：phoneFilter(phone).verifyCodeFilter(code)。
 * The first failed check shows its toast; the later ones are skipped and filter() returns true.
 */
public class InputFilters extends Filter {

    /**
     * Once a check fails this stays true for good, so each new round of checks needs a new
     * InputFilters.
     */
    private boolean isMatch = false;

    /**
     * 手机号：为空或格式不对
     */
    public InputFilters phoneFilter(String phone) {
        if (!isMatch) {
            isMatch = new PhoneFilter().emptyFilter(phone).formatFilter(phone).filter();
        }
        return this;
    }

    /**
     * 验证码：为空或格式不对
     */
    public InputFilters verifyCodeFilter(String code) {
        if (!isMatch) {
            isMatch = new VerifyCodeFilter().emptyFilter(code).formatFilter(code).filter();
        }
        return this;
    }

    /**
     * 设置密码：为空或不符合密码规则
     */
    public InputFilters passwordFilter(String password) {
        if (!isMatch) {
            // The empty message here asks the user to set a password, replacing PasswordFilter's
            // default prompt.
            isMatch = new PasswordFilter().emptyFilter(password, "请设置密码").formatFilter(password).filter();
        }
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
