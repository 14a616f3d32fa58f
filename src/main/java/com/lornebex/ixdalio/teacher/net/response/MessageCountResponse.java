/*
 * Holds per-category message counts plus a total; it declares code and message itself instead of
 * extending BaseResponse.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class MessageCountResponse {
    public MessageCountEntity data;

    public int code;
    public String message;

    public static class MessageCountEntity {

        public int taskMsgNum;
        public int systemMsgNum;
        public int interactionMsgNum;
        public int unOpenTaskNum;
        public int totalMsgNum;
    }
}
