/*
 * Request body for account registration: role, phone number, password and SMS code, in that
 * constructor order.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * 注册：authority 为角色（如 "ROLE_Teacher"）
 */
public class RequestRegister {
    public String authority;
    public String mobile;
    public String password;
    public String smsCode;

    public RequestRegister(String authority, String mobile, String password, String smsCode) {
        this.authority = authority;
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
    }
}
