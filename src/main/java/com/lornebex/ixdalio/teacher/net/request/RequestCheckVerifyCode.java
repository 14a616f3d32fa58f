/*
 * Request body for checking an SMS code: the phone number, the code, and which flow the code is
 * for.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * {
 *         "mobile": "123456789",
 *         "smsCode": "123456",
 *         "verType": "userRegister"
 *         }
 */
public class RequestCheckVerifyCode {

    public String mobile; // 手机号
    public String smsCode;
    /**
     * userRegister：注册  login:登录  updatePassword:修改密码
     */
    public String verType;

    public RequestCheckVerifyCode(String mobile, String smsCode, String verType) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.verType = verType;
    }
}
