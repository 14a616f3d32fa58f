/*
 * A null password returns false instead of throwing.
 */
package com.lornebex.ixdalio.teacher.util.filter;

/**
 * 密码规则：8 到 50 位，只含字母与数字，且两者都有（与 DefaultFilterMsg.Notice_Password 一致）。
 */
public class ConditionChecker implements IChecker {

    /**
     * For example, "abc12345" passes, while "12345678" lacks a letter and fails.
     */
    private static final String PASSWORD_RULE = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$";

    @Override
    public boolean checkPassword(String password) {
        return password != null && password.matches(PASSWORD_RULE);
    }
}
