/*
 * Holds a list of reading progress records from the reader library under data, with no paging.
 */
package com.lornebex.ixdalio.teacher.net.response;

import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

/**
 * 获取阅读进度列表
 */

public class ResponseBookProgress extends BaseResponse {
    public Data data;

    public static class Data {
        public List<BookReadProgress> list;
    }
}
