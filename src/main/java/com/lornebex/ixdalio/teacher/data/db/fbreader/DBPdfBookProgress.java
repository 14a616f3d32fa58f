/*
 * Stores one PDF reading-progress row per user and book through LitePal. Only isSync can be
 * changed, through setIsSync; user and book are read-only here.
 */
package com.lornebex.ixdalio.teacher.data.db.fbreader;

import org.litepal.crud.LitePalSupport;

/**
 * PDF阅读进度，来自书架同步接口；每个用户每本书一条
 */
public class DBPdfBookProgress extends LitePalSupport {
    private String userId;
    private String bookId;
    /**
     * 1 表示已与服务器同步
     */
    private int isSync;

    public String getUserId() {
        return userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
}
