/*
 * Holds one order's id, number, time, payment type and total price in DATA. Unlike
 * ResponseOrderInfo, data starts null and createTime is a long rather than a string.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseOrderInfoByTradeNo extends BaseResponse {
    public DATA data;

    public static class DATA{
        public String id;
        public String orderNo;
        public long createTime;
        public int payType;
        public String totalSalePrice;
    }

}
