/*
 * Adds a single long times value under data to the inherited code and message.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ReadingTimeResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public long times;
    }
}
