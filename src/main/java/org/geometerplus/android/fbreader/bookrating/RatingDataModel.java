/*
 * Holds the parsed comment-list reply: a status code and message, plus data with paging details
 * and the list of comments, each with its text, user, counters and creation info.
 * RatingBookInfoActivity casts the comment callback's result to this type, shows the list through
 * the adapter and reads paging.total for the title count. The toString methods print code, data
 * and message, and data prints paging, t and list.
 */
package org.geometerplus.android.fbreader.bookrating;

import java.util.List;

/**
 * 书籍评论列表Model
 */
public class RatingDataModel {

    public int code;
    public DataBean data;
    public String message;

    @Override
    public String toString() {
        return "RatingDataModel{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Can be null in a reply, and the activity then shows the empty tip.
     */
    public static class DataBean {

        public PagingBean paging;
        public Object t;
        public List<ListBean> list;

        @Override
        public String toString() {
            return "DataBean{" +
                    "paging=" + paging +
                    ", t=" + t +
                    ", list=" + list +
                    '}';
        }

        public static class PagingBean {

            public int indexPage;
            public boolean isFirstPage;
            public boolean isLastPage;
            /**
             * Total number of comments for the book, which can be larger than the number of
             * entries in list.
             */
            public int total;
            public List<?> pageNums;
        }

        public static class ListBean {

            public String content;
            public int scion;
            public int xp;
            public UserBean user;
            public StatisticalEventBean statisticalEvent;
            public String id;
            public String createUserId;
            public String createTime;
            public List<?> attachments;
            public int score;

            public static class UserBean {

                public String role;
                public String id;
                public String url;
                public String name;
                public String gradeName;
                public int userActivityType;
                public String schoolName;
                public List<String> userAuthority;
            }

            public static class StatisticalEventBean {

                public int commentNum;
                public int emojiNum;
                public int emojiComplete;
            }
        }
    }
}
