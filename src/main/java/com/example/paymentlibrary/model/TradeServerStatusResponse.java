/*
 * getServerPayResult maps data.status 1 to what=100 carrying data.orderNo; any other status, or no
 * data, sends message as what=200.
 */
package com.example.paymentlibrary.model;

/**
 * 服务器返回的订单查询结果统一映射类
 */
public class TradeServerStatusResponse {
    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String createTime;
        public String id;
        public Object list;
        public String orderNo;
        public String payTime;
        public int status;
        public String totalSalePrice;
        public String userId;

    }
}
