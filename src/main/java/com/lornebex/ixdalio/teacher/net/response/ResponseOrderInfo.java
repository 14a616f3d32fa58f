/*
 * Extends BaseResponse with a nested DATA record of one order's book, shipping, contact, time and
 * payment fields. data is created eagerly, so it starts non-null.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseOrderInfo extends BaseResponse {
    public static class DATA {
        public String bookName;
        public String author;
        public String coverUrl;
        public String price;
        public String logNum;
        public String logCompany;
        public String email;
        public String createTime;
        /**
         * Time appears twice in DATA: as text in createTime and as a long here.
         */
        public long date;
        public String publisher;
        public int payType;
    }
    
    public DATA data = new DATA();
}
