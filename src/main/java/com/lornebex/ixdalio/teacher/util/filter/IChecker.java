/*
 * One-method contract for judging whether a password meets the set rules.
 */
package com.lornebex.ixdalio.teacher.util.filter;

public interface IChecker {
    /**
     * 密码设置是否符合要求
     */
    boolean checkPassword(String password);
}
