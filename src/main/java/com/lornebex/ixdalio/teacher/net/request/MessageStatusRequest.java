/*
 * Request body for message status updates, carrying a message type, a user id and a list of
 * message ids.
 */
package com.lornebex.ixdalio.teacher.net.request;

import java.util.ArrayList;
import java.util.List;

public class MessageStatusRequest {
    public int messageType;//消息类型
    public String userId;
    public List<String> idList;

    public MessageStatusRequest(int messageType, String userId) {
        this.messageType = messageType;
        this.userId = userId;
        // The list starts empty here, so callers can add ids straight away without checking for
        // null.
        idList = new ArrayList<>();
    }
}
