package com.lornebex.ixdalio.teacher.net.response;

import java.util.ArrayList;

/**
 * Login reply; the user's fields sit under data.event. Field types follow DBUser, which is built
 * from them.
 */
public class ResponseUser extends BaseResponse {

    /**
     * Gson leaves data null when the reply omits it, and event likewise, so check both before
     * reading user fields.
     */
    public DATA data;

    public static class DATA {
        public EVENT event;
    }

    public static class EVENT {
        public String avatarUrl;
        public long currentDate;
        public String enterTime;
        public boolean firstLanding;
        public String fullname;
        public int gender;
        public String groupId;
        /**
         * groups has no initializer, so a reply without it leaves null, unlike webAuthorities.
         */
        public ArrayList<GROUP> groups;
        public int isValid;
        public String schoolId;
        public String schoolLogoUrl;
        public String schoolName;
        public String subject;
        public String token;
        public String userId;
        public int userManagement;
        public String username;
        /**
         * Starts empty, so a body without it reads as no roles.
         */
        public ArrayList<String> webAuthorities = new ArrayList<>();
        public int xd;
    }

    /**
     * 用户所在班级
     */
    public static class GROUP {
        public String id;
        public String url;
        public String groupName;
    }
}
