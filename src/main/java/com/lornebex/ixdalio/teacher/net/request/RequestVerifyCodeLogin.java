/*
 * Request body for logging in with a mobile number and the SMS code sent to it.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * {
 *         "mobile": "123456789",
 *         "smsCode": "123456"
 *         }
 */
public class RequestVerifyCodeLogin {

    public String mobile; // 手机号
    public String smsCode;

    public RequestVerifyCodeLogin() {
    }

    /**
     * Neither value is checked here; empty or null strings are stored as given.
     */
    public RequestVerifyCodeLogin(String mobile, String smsCode) {
        this.mobile = mobile;
        this.smsCode = smsCode;
    }
}
