/*
 * Holds a user's profile as strings (id, avatar, name, gender, school, class, phone and
 * userManagement) plus the fullNameModify flag. Gender and userManagement are strings here, not
 * ints.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseUserProfile extends BaseResponse {


    public Data data;


    public static class Data {

        public String userId;

        public String avatarUrl;

        public String fullName;
        public boolean fullNameModify;

        public String gender;

        public String schoolName;

        public String className;

        public String phone;

        public String userManagement;
    }

}
