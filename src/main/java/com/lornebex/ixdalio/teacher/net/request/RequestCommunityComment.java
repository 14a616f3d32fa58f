/*
 * Request body for posting a community comment, holding attachment ids, community id, content,
 * title and two flags, fine and top. The constructor chosen sets how many fields are filled, and
 * setters change any field later. toString gives a readable dump of every field for logging.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestCommunityComment {
    private String attachIds;
    private String communityId;
    private String content;
    private String title;
    private boolean fine;
    private boolean top;

    /**
     * Leaves every string null and both flags false until setters are called.
     */
    public RequestCommunityComment() {
    }

    /**
     * Fills the four text fields; fine and top keep their default of false.
     */
    public RequestCommunityComment(String attachIds, String communityId, String content, String title) {
        this.attachIds = attachIds;
        this.communityId = communityId;
        this.content = content;
        this.title = title;
    }

    /**
     * Same as the four-argument form, but also sets the fine and top flags.
     */
    public RequestCommunityComment(String attachIds, String communityId, String content, String title, boolean fine, boolean top) {
        this.attachIds = attachIds;
        this.communityId = communityId;
        this.content = content;
        this.title = title;
        this.fine = fine;
        this.top = top;
    }

    public String getAttachIds() {
        return attachIds;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFine() {
        return fine;
    }

    public void setFine(boolean fine) {
        this.fine = fine;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Strings are wrapped in single quotes, and a null prints as 'null'; for example, title "Hi"
     * with fine true gives title='Hi' and fine=true.
     */
    @Override
    public String toString() {
        return "RequestCommunityComment{" +
                "attachIds='" + attachIds + '\'' +
                ", communityId='" + communityId + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", fine=" + fine +
                ", top=" + top +
                '}';
    }
}
