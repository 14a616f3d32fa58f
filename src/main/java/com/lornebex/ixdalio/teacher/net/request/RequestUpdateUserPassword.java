/*
 * Request body for changing a password with an SMS code: phone number, password and code, set once
 * through the constructor.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * {
 *         "mobile": "123456789",
 *         "password": "abc12345",
 *         "smsCode": "123456"
 *         }
 */
public class RequestUpdateUserPassword {
    public String mobile; // 手机号
    public String password;
    public String smsCode;

    public RequestUpdateUserPassword(String mobile, String password, String smsCode) {
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
    }
}
