/*
 * Holds three strings in DATA: two content parts and an abstract. data starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseProtocolNotice extends BaseResponse {
    public DATA data;

    public static class DATA {
        public String content1;
        public String content2;
        public String contentAbstract;
    }
}
