/*
 * Persists one search-history entry through LitePal, tagged with its user and search type. Only
 * content and orderNo can be read back through getters.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史：每个用户、每种搜索类型分开保存，orderNo 越大越新
 */
public class DBSearchHistory extends LitePalSupport {
    private String content;
    private int orderNo;
    private String userId;
    private int type;

    /**
     * LitePal uses this no-argument constructor when it rebuilds rows read from the database.
     */
    public DBSearchHistory() {
    }

    public DBSearchHistory(String content, int orderNo, String userId, int type) {
        this.content = content;
        this.orderNo = orderNo;
        this.userId = userId;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getOrderNo() {
        return orderNo;
    }
}
