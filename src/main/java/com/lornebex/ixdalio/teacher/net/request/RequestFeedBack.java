/*
 * Request body for submitting feedback. It can be built in one call, or built empty and then
 * filled through setters, because its fields are private and write-only here.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * 意见反馈：附件id（逗号分隔）、内容和反馈类型
 */
public class RequestFeedBack {
    private String attachIds;
    private String content;
    private String type;

    public RequestFeedBack() {
    }

    public RequestFeedBack(String attachIds, String content, String type) {
        this.attachIds = attachIds;
        this.content = content;
        this.type = type;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
