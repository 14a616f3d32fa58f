/*
 * Describes an action on one topic within a community, where three flags mark whether to delete
 * it, pin it to the top or mark it as good. Each field is private behind a plain getter and
 * setter, and toString prints every field.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * <pre>
 *     desc  : 话题操作--删除 top good
 * <pre/>
 */

public class CommunityTopicMenuBean {
    private String communityId;
    private String topicId;
    /**
     * The three flags are independent, and nothing here stops more than one of them from being
     * true at once.
     */
    private boolean delete;
    private boolean top;
    private boolean good;

    public CommunityTopicMenuBean() {
    }

    public CommunityTopicMenuBean(String communityId, String topicId, boolean delete, boolean top, boolean good) {
        this.communityId = communityId;
        this.topicId = topicId;
        this.delete = delete;
        this.top = top;
        this.good = good;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean getGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    @Override
    public String toString() {
        // Quotes the two ids but not the booleans, and a null id prints as the text null.
        return "CommunityTopicMenuBean{" +
                "communityId='" + communityId + '\'' +
                ", topicId='" + topicId + '\'' +
                ", delete=" + delete +
                ", top=" + top +
                ", good=" + good +
                '}';
    }
}
