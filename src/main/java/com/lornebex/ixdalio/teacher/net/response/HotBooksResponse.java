/*
 * Holds a paged list of hot books, using its own nested paging and book types rather than the
 * shared PageBean.
 */
package com.lornebex.ixdalio.teacher.net.response;

import java.util.List;

public class HotBooksResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public int total;
        /**
         * Typed as Object, so its contents are given no structure here.
         */
        public Object domain;
        public PagingBean paging;
        public List<HotBookBean> list;

        /**
         * Paging details; pageNums keeps page numbers as boxed Integer values.
         */
        public static class PagingBean {

            public int total;
            public int pageNum;
            public int indexPage;
            public boolean isFirstPage;
            public boolean isLastPage;
            public List<Integer> pageNums;
        }

        public static class HotBookBean {

            public String id;
            public String coverUrl;
            public String bookName;
            public String author;
            public String publisher;
            public int chapterCnt;
            public int readNum;
            /**
             * An int, so the price holds no fractional part.
             */
            public int eSalePrice;
            public String audioListenId;
            public String contentAbstract;
        }
    }
}
