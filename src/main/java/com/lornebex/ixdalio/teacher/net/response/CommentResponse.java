/*
 * Holds one comment record with its author and counters; it declares code and message itself
 * instead of extending BaseResponse.
 */
package com.lornebex.ixdalio.teacher.net.response;

import java.util.List;

public class CommentResponse {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int scion;
        public int score;
        public String beCommentedId;
        public String content;
        public String createTime;
        public int xp;
        public UserBean user;
        public StatisticalEventBean statisticalEvent;
        public String id;
        public String createUserId;
        /**
         * The element type is unbound, so callers see items only as Object.
         */
        public List<?> attachments;

        /**
         * Author details nested inside the comment record.
         */
        public static class UserBean {

            public String id;
            public String name;
            public String avatarBoxUrl;
            public String role;
            public String gradeName;
            public String url;
            public String schoolName;
            public int userActivityType;
            /**
             * Each authority is a plain string.
             */
            public List<String> userAuthority;
        }

        /**
         * Three int counters, each zero until assigned.
         */
        public static class StatisticalEventBean {

            public int commentNum;
            public int emojiNum;
            public int emojiComplete;
        }
    }
}
