/*
 * Holds a parsed reply for a paged list of dialog entries, with the same shape as RatingDataModel:
 * code, message, and data containing paging and list. Each entry has dialogContent instead of
 * content, has no score or attachments, and holds two users of the same UserBean type. Unlike
 * RatingDataModel, it defines no toString.
 */
package org.geometerplus.android.fbreader.bookrating;

import java.util.List;

/**
 * 对话列表Model
 */
public class RatingDialogDataModel {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public PagingBean paging;
        public Object t;
        public List<ListBean> list;

        public static class PagingBean {

            public int indexPage;
            public boolean isFirstPage;
            public boolean isLastPage;
            public int total;
            public List<?> pageNums;
        }

        public static class ListBean {

            public String id;
            public String dialogContent;
            public UserBean user;
            public int scion;
            public int xp;
            public String createUserId;
            public String createTime;
            public StatisticalEventBean statisticalEvent;
            /**
             * Uses the same UserBean type as user, so both people carry the same profile fields.
             */
            public UserBean dialogUser;

            public static class UserBean {

                public String id;
                public String name;
                public String url;
                public String gradeName;
                public String schoolName;
                public String role;
                public int userActivityType;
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
