/*
 * getWXPayInfo sends data.outTradeNo to the caller as order_id. It then turns unifiedOrderEvent
 * back into JSON, and mHandler reads appId, partnerId, prepayId, nonceStr, timestamp and sign from
 * it to build the PayReq.
 */
package com.example.paymentlibrary.model;

/**
 * 微信获取订单映射类
 */
public class WXResponsePayment {
    public int code;
    public DataBean data;
    public String message;


    public static class DataBean {
        public int bookNum;
        public String outTradeNo;
        public double totalPrice;
        public UnifiedOrderEventBean unifiedOrderEvent;

        public static class UnifiedOrderEventBean {
            public String appId;
            public String nonceStr;
            public String partnerId;
            public String prepayId;
            public String sign;
            public String timestamp;
            public String wxPackage;
        }
    }
}
