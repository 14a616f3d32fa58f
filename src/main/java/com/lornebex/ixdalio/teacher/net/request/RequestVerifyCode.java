/*
 * Request body asking for an SMS verification code for a mobile number. verType picks the purpose.
 * The three constants give its accepted values: login, userRegister and updatePassword. Static
 * getters expose two of them.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * {
 *         "mobile": "123456789",
 *         "verType": "userRegister"
 *         }
 */
public class RequestVerifyCode {

    private String mobile; // 手机号
    /**
     * userRegister：注册  login:登录  updatePassword:修改密码
     */
    private String verType;

    public RequestVerifyCode() {
    }

    /**
     * verType is stored as given, so callers should pass one of LOGIN, REGISTER or PASSWORD.
     */
    public RequestVerifyCode(String mobile, String verType) {
        this.mobile = mobile;
        this.verType = verType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerType() {
        return verType;
    }

    public void setVerType(String verType) {
        this.verType = verType;
    }

    /**
     * LOGIN has no static getter, unlike REGISTER and PASSWORD below.
     */
    public static final String LOGIN = "login";
    public static final String REGISTER = "userRegister";
    /**
     * Returns the same constant as REGISTER, for callers that want a method.
     */
    public static String getREGISTER(){return REGISTER;}
    public static final String PASSWORD = "updatePassword";
    /**
     * Returns the same constant as PASSWORD.
     */
    public static String getPASSWORD(){return PASSWORD;}
}
