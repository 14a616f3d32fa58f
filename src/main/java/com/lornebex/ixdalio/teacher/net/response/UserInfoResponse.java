/*
 * Holds an int isLogin and a nested EventBean user record with identity, token, school, profile,
 * authority list and GroupsBean entries. data, event and both lists start null, so each level
 * needs a check before use.
 */
package com.lornebex.ixdalio.teacher.net.response;

import java.util.List;

public class UserInfoResponse extends BaseResponse {


    public DataBean data;

    public static class DataBean {

        public int isLogin;


        public EventBean event;

        /**
         * Here gender, xd and userManagement are ints, whereas ResponseUserProfile keeps gender
         * and userManagement as strings.
         */
        public static class EventBean  {

            public String groupId;

            public List<GroupsBean> groups;

            public String avatarUrl;

            public int isValid;

            public String subject;
            public String schoolId;


            public String schoolLogoUrl;


            public String token;


            public String userId;


            public String username;

            public String fullname;


            public int gender;

            public int xd;
            public String schoolName;

            public String enterTime;

            /**
             * A long, unlike enterTime, which is held as a string.
             */
            public long currentDate;

            public int userManagement;

            public List<String> webAuthorities;

            public boolean firstLanding;

            /**
             * Each group entry carries an id, url and name, all as strings.
             */
            public static class GroupsBean   {
                public String id;
                public String url;
                public String groupName;
            }
        }
    }
}
