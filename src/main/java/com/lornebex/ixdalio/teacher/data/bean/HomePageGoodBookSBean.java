/*
 * Holds one recommended book list for the home page as parsed from the server: its id, title and
 * cover image address.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 首页优秀书单
 */
public class HomePageGoodBookSBean {
    private String id;
    private String title;
    /**
     * 书单封面图片地址
     */
    private String attachId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAttachId() {
        return attachId;
    }
}
