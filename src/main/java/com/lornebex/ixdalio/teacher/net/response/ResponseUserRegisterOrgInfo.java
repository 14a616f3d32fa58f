/*
 * Holds school, class, grade, province, city and county ids or names, plus the user id and full
 * name, all as strings in DATA. data starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

/**
 * 用户注册所需要的机构信息
 */
public class ResponseUserRegisterOrgInfo extends BaseResponse {

    public DATA data;

    public static class DATA {
        public String schoolId;
        public String className;
        public String userId;
        public String schoolName;
        public String countyId;
        public String cityId;
        public String provinceId;
        public String gradeName;
        public String fullName;
    }

}
