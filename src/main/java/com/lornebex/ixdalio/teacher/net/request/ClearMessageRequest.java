/*
 * Request body naming the user whose messages are cleared; messageType starts at -1 unless the
 * caller overwrites it.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class ClearMessageRequest {
    public int messageType = -1;//消息类型
    public String userId;

    public ClearMessageRequest(String userId) {
        this.userId = userId;
    }
}
