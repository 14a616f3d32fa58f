/*
 * Nests five change lists and a usn value two levels deep, under data and then domain.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;

import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

/**
 * 根据usn更新用户主站数据的增量
 */

public class ResponseBookShelfUpdate extends BaseResponse {
    public DATA data;

    /**
     * Only wraps domain, adding one more level to walk through.
     */
    public static class DATA {
        public DOMAIN domain;
    }

    /**
     * Unlike the bookshelf list response, nothing here is pre-created, so every list starts null.
     */
    public static class DOMAIN {
        public UsnResponse userUsn;
        public List<DBNoteData> bookNoteList;
        public List<DBDigestData> bookDigestList;
        public List<DBMarkData> bookMarkList;
        public List<BookShelfBean> bookShelfList;
        public List<BookReadProgress> bookReadProgressList;

    }
}
