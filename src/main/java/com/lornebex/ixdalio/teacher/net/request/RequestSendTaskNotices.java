/*
 * Request body for sending a task notice to a list of receivers. All fields are private and set
 * only through the constructor.
 */
package com.lornebex.ixdalio.teacher.net.request;

import java.util.List;

public class RequestSendTaskNotices {
    private String action;
    private String content;
    private String desc;
    private String id;
    private String sendId;
    private String title;
    private List<String> receiverIds;


    /**
     * Argument order differs from field order, with receiverIds coming before sendId. Callers
     * passing positional strings must follow this signature. receiverIds is stored as passed.
     */
    public RequestSendTaskNotices(String action, String content, String desc, String id,  List<String> receiverIds, String sendId, String title) {
        this.action = action;
        this.content = content;
        this.desc = desc;
        this.id = id;
        this.receiverIds = receiverIds;
        this.sendId = sendId;
        this.title = title;
    }
}
