/*
 * Request body pairing a group id with a user id for updating a receiver's message status.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class ReceiverMsgStatusUpdateRequest {
    public String groupId;
    public String userId;

    public ReceiverMsgStatusUpdateRequest(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }
}
