/*
 * Holds the WeChat pay settings in one shared instance. The AppID depends on the app type set most
 * recently, so setAppType has to run before getWXAppID. The pay path is appended to the server
 * address.
 */
package com.example.paymentlibrary.wx;

/**
 * 微信支付配置：教师端和学生端各有自己的微信 AppID，所以先 setAppType 再取 AppID。
 */
public class WXPayConfig {
    public static final String TEA_WX_APP_ID = "YOUR_TEA_WX_APP_ID";
    public static final String STU_WX_APP_ID = "YOUR_STU_WX_APP_ID";

    /**
     * 统一下单接口，拼在服务器地址之后
     */
    private static final String WX_APP_PAY_URL = "/sxpay/wxpay/appPay";

    private static final WXPayConfig instance = new WXPayConfig();

    private String appType = "";

    private WXPayConfig() {
    }

    public static WXPayConfig newInstance() {
        return instance;
    }

    /**
     * @param appType "tea" 教师端，其它为学生端
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getWXAppID() {
        // Only the exact string "tea" selects the teacher AppID. The initial empty type, null or
        // any other value yields the student one.
        return "tea".equals(appType) ? TEA_WX_APP_ID : STU_WX_APP_ID;
    }

    public String getWXAppPayUrl() {
        return WX_APP_PAY_URL;
    }
}
