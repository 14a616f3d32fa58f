/*
 * Pairs a list of reading progress records from the reader library with a usn value and paging.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

public class ProgressResponse{
    public UsnResponse userUsn;
    public List<BookReadProgress> list;
    public PageBean paging;
}
