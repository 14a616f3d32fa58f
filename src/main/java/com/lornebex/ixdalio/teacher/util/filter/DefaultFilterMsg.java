/*
 * Shared password rule notice and toast texts for the input filters.
 */
package com.lornebex.ixdalio.teacher.util.filter;

public class DefaultFilterMsg {
    public static final String Notice_Password = "密码需包含字母与数字，且密码长度需大于等于8位";
    public static final String Toast_Msg_Password = "请按照要求设置密码！";
}
