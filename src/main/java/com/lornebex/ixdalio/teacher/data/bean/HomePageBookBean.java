/*
 * Holds one home-page book entry (id, name and cover address) as parsed from the server, exposed
 * through getters only.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 首页图书（热门、听读、全部）
 */
public class HomePageBookBean {
    private String id;
    private String bookName;
    /**
     * 封面完整地址
     */
    private String coverUrl;

    public String getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
