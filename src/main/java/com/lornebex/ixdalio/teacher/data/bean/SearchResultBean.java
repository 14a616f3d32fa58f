/*
 * Holds one bookstore search hit as parsed from the server: book id, name, author, cover and
 * abstract, all read-only through getters.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 书城搜索结果
 */
public class SearchResultBean {
    private String bookInfoId;
    private String bookName;
    private String author;
    /**
     * 封面，相对地址或完整地址（URLConfig.getCoverUrl）
     */
    private String coverUrl;
    private String contentAbstract;

    public String getBookInfoId() {
        return bookInfoId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }
}
