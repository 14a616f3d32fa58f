/*
 * Parsed from PayResult.getResult() in get_ali_payInfo, which reads only
 * alipay_trade_app_pay_response.out_trade_no to query the server; TradeRequest copies six of its
 * fields.
 */
package com.example.paymentlibrary.model;

/**
 * 支付结果
 */
public class TradeResult {

    public AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;

    public static class AlipayTradeAppPayResponseBean {
        public String code;
        public String msg;
        public String app_id;
        public String auth_app_id;
        public String charset;
        public String timestamp;
        public String total_amount;
        public String trade_no;
        public String seller_id;
        public String out_trade_no;
    }


}
