/*
 * Holds reading data nested two levels deep: data holds DATA, whose domain holds DOMAIN. DOMAIN
 * has lists of marks, notes, read progress, digests, shelf books and PDF progress, plus one
 * DBLocalUsn. Every level and every list starts null, so each must be checked before use. List
 * elements come from the local db classes and the reader library's BookReadProgress.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.DBLocalUsn;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBPdfBookProgress;

import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

public class ShelfBooksResponse extends BaseResponse {
    public DATA data;

    public static class DATA {
        public DOMAIN domain;

    }

    public static class DOMAIN {
        //一本书的标签
        public List<DBMarkData> bookMarkList;

        //一本书的笔记
        public List<DBNoteData> bookNoteList;

        //某本书最后一次阅读的状态
        public List<BookReadProgress> bookReadProgressList;

        //划线或画线摘要
        public List<DBDigestData> bookDigestList;

        /**
         * The only non-list member of DOMAIN: a single DBLocalUsn record rather than a list.
         */
        public DBLocalUsn maxUsnInfoEvent;

        //我的书架
        public List<BookShelfBean> myBookList;

        //PDF阅读进度
        public List<DBPdfBookProgress> pdfReadProgressList;


    }
}
