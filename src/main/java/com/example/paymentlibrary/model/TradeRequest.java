/*
 * Copies six fields of a TradeResult's alipay_trade_app_pay_response into flat fields. subCode,
 * subMsg, errorCode and body stay null, and params is an empty ParamsBean.
 */
package com.example.paymentlibrary.model;

/**
 * 阿里返回得到的结果转化的参数类
 */
public class TradeRequest {
    public ParamsBean params;
    public String code;
    public String msg;
    public String outTradeNo;
    public String sellerId;
    public String totalAmount;
    public String tradeNo;
    public String subCode;
    public String subMsg;
    public String errorCode;
    public String body;

    /**
     * Throws NullPointerException when result or its alipay_trade_app_pay_response is null, since
     * both are read without checks.
     */
    public TradeRequest(TradeResult result) {
        this.code = result.alipay_trade_app_pay_response.code;
        this.msg = result.alipay_trade_app_pay_response.msg;
        this.outTradeNo = result.alipay_trade_app_pay_response.out_trade_no;
        this.sellerId = result.alipay_trade_app_pay_response.seller_id;
        this.totalAmount = result.alipay_trade_app_pay_response.total_amount;
        this.tradeNo = result.alipay_trade_app_pay_response.trade_no;
        params = new ParamsBean();
    }


    public static class ParamsBean {
    }
}
