/*
 * Contract each login check implements: test whether a user may try, then record success or
 * failure.
 */
package com.lornebex.ixdalio.teacher.widget.verifycode;

public interface ToastCondition {

    /**
     * 校验用户输入
     */
    boolean verify(String userName);

    /**
     * 验证成功
     */
    void verifySuccess(String userName);

    /**
     * 验证失败
     */
    void verifyFail(String userName);
}
