/*
 * Holds a basic book id with its book URL and cover URL as strings. data starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseShelfBookUrl extends BaseResponse {

    public DATA data;

    public static class DATA {
        public String basicBookId;

        public String bookUrl;

        public String coverUrl;
    }

}
