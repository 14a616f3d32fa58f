/*
 * Request body for replying in a community topic dialog, holding comment id, content, dialog id
 * and dialog user id. The full constructor fills createUserId from the current user and fixes name
 * to "community". The no-argument constructor plus setters can build the same request by hand.
 */
package com.lornebex.ixdalio.teacher.net.request;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

public class RequestCommunityTopicReply {
    private String commentId;
    private String content;
    private String createUserId;
    private String dialogId;
    private String dialogUserId;
    private String name;

    /**
     * Every field stays null here, including createUserId and name, until the matching setters are
     * called.
     */
    public RequestCommunityTopicReply() {
    }

    /**
     * Reads the current user once, at construction, so a later user switch does not change this
     * request.
     */
    public RequestCommunityTopicReply(String commentId, String content, String dialogId, String dialogUserId) {
        this.commentId = commentId;
        this.content = content;
        // UserConfig.getCurrentUser() must return a non-null user here, or dereferencing userId
        // throws a NullPointerException.
        this.createUserId = UserConfig.getCurrentUser().userId;
        this.dialogId = dialogId;
        this.dialogUserId = dialogUserId;
        // Fixed value; the only way to send a different name is setName after construction.
        this.name = "community";
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
