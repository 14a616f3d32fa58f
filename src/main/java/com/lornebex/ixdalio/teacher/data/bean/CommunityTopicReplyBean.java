/*
 * Carries the ids and the sender name for a reply in a topic discussion, plus a type code that
 * picks between two reply kinds. Plain getters and setters expose each field, and toString prints
 * them all.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * <pre>
 *     desc  : 回复
 * <pre/>
 */

public class CommunityTopicReplyBean {

    /**
     * 接收回复人的话题ID
     */
    private String commentId;

    /**
     * 对话讨论的话题ID
     */
    private String dialogId;

    /**
     * 发送回复人的ID
     */
    private String dialogUserId;

    /**
     * 发送回复人的名字
     */
    private String dialogUserName;

    /**
     * 0 主题回复；1 回复主题
     */
    private int type;

    /**
     * Leaves the strings null and type at 0, which the field comment gives as the first reply
     * kind.
     */
    public CommunityTopicReplyBean() {
    }

    /**
     * Sets all five fields at once. The field comment gives type as 0 or 1, but no check here
     * enforces that.
     */
    public CommunityTopicReplyBean(String commentId, String dialogId, String dialogUserId, String dialogUserName, int type) {
        this.commentId = commentId;
        this.dialogId = dialogId;
        this.dialogUserId = dialogUserId;
        this.dialogUserName = dialogUserName;
        this.type = type;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogUserId() {
        return dialogUserId;
    }

    public void setDialogUserId(String dialogUserId) {
        this.dialogUserId = dialogUserId;
    }

    public String getDialogUserName() {
        return dialogUserName;
    }

    public void setDialogUserName(String dialogUserName) {
        this.dialogUserName = dialogUserName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Wraps the four strings in single quotes and prints type as a bare number.
        return "CommunityTopicReplyBean{" +
                "commentId='" + commentId + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", dialogUserId='" + dialogUserId + '\'' +
                ", dialogUserName='" + dialogUserName + '\'' +
                ", type=" + type +
                '}';
    }

}
