/*
 * Parsed from the Alipay order response; get_ali_payInfo needs data present and passes data.qrCode
 * to PayTask.payV2.
 */
package com.example.paymentlibrary.model;

/**
 * 阿里获取订单映射类
 */
public class ResponsePayment {
    public int code;
    public DataBean data;
    public String message;


    public static class DataBean {
        public int bookNum;
        public String outTradeNo;
        public String qrCode;
        public double totalPrice;

    }
}
