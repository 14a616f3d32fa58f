/*
 * Holds one page of bookshelf events: shelf entries, reading progress and a set of usn counters,
 * plus paging and a usn bean.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.UsnBean;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

public class ResponseBookShelfList extends BaseResponse {

    public Data data;

    /**
     * Inside Data every nested object and list is created on construction, so a new instance can
     * be walked down to the counters without hitting null.
     */
    public static class Data {
        public Event event = new Event();
        public PageBean paging = new PageBean();
        public UsnBean userUsn = new UsnBean();
    }

    public static class Event {
        public List<BookShelfBean> bookShelfAppEventList = new ArrayList<>();
        public List<BookReadProgress> bookReadProgressList = new ArrayList<>();
        public UsnEvent usnEvent = new UsnEvent();
    }


    /**
     * Six int counters, each zero until set.
     */
    public static class UsnEvent {
        public int bookNoteUsn = 0;
        public int myBookUsn = 0;
        public int bookMarkUsn = 0;
        public int userUsn = 0;
        public int bookDigestUsn = 0;
        public int bookReadProgressUsn = 0;
    }
}
