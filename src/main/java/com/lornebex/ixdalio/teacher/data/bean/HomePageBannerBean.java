/*
 * Describes one home-page carousel slide as parsed from the server. The meaning of eventId follows
 * from type, so a consumer has to branch on getType before using getEventId.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 首页轮播图
 */
public class HomePageBannerBean {
    private String id;
    /**
     * 图片地址
     */
    private String attachId;
    /**
     * 1 书籍详情（eventId 为书id） 2 网页（eventId 为地址）
     */
    private int type;
    private String eventId;

    public String getId() {
        return id;
    }

    public String getAttachId() {
        return attachId;
    }

    public int getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }
}
