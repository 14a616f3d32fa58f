/*
 * Plain data holder for a book's detail record, wrapped in an event field. The record holds
 * bibliographic text, prices, score, an ebook link, a class list and one page of catalog entries.
 * The outer class is Serializable so the record can be passed where Java serialization is used.
 * Fields typed Object keep values whose shape is not fixed here.
 */
package org.geometerplus.android.fbreader.bookrating;

import java.io.Serializable;
import java.util.List;

public class BookInfoModel implements Serializable{

    public EventBean event;

    public static class EventBean {

        public String author;
        public BookCatalogsBean bookCatalogs;
        public String bookName;
        public String contentAbstract;
        public String coverUrl;
        public String createUserId;
        public double eSalePrice;
        public String ebookId;
        public String ebookUrl;
        public String id;
        public double price;
        public String publisher;
        public int score;
        public String size;
        public Object suitFor;
        public Object tags;
        public Object userId;
        public Object wordCount;
        public String workAge;
        public String authorAbstract;
        public List<BookClassListBean> bookClassList;

        /**
         * One page of catalog entries, with the total count and the paging state alongside the
         * list.
         */
        public static class BookCatalogsBean {

            public Object domain;
            public int total;
            public PagingBean paging;
            public List<ListBean> list;

            public static class PagingBean {

                public int indexPage;
                public boolean isFirstPage;
                public boolean isLastPage;
                public int total;
                public List<?> pageNums;

            }

            /**
             * A single catalog entry, tied back to its book by bookInfoId.
             */
            public static class ListBean {

                public String bookInfoId;
                public Object children;
                public String contentsDetail;
                public String id;

            }
        }

        public static class BookClassListBean {

            public String id;
            public String name;

        }
    }
}
