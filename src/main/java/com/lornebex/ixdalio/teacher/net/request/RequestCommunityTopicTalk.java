package com.lornebex.ixdalio.teacher.net.request;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

/**
 * Body for posting in a topic discussion (createComment); name is always "community".
 */
public class RequestCommunityTopicTalk {
    private String attachIds;
    private String beCommentedId;
    private String content;
    private String createUserId;
    private String name;

    /**
     * Takes createUserId from the current user when built.
     */
    public RequestCommunityTopicTalk(String attachIds, String beCommentedId, String content) {
        this.attachIds = attachIds;
        this.beCommentedId = beCommentedId;
        this.content = content;
        // The user id is read once, here. The setters change only attachIds and beCommentedId.
        this.createUserId = UserConfig.getCurrentUser().userId;
        // name has no setter, so every body built here carries "community".
        this.name = "community";
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }
}
