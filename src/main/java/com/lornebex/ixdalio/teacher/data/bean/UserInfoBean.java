/*
 * Serializable user profile holding ids, phone, names, gender, avatar images, school, grade,
 * class, region ids, a management field and a fullNameModify flag.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String userId;
    public String phoneNo;
    public String fullName;
    public String gender;
    public String avatarUrl;
    public String avatarBoxUrl;
    public String schoolId;
    public String schoolName;
    public String gradeName;
    public String className;
    public String provinceId;
    public String cityId;
    public String countyId;
    public String userManagement;
    public boolean fullNameModify;

    /**
     * Maps the stored code to a label: null or empty gives 未设置 (not set), 1 gives 男 (male), 0
     * gives 女 (female), and any other value is returned unchanged.
     */
    public String getGender() {
        if (TextUtils.isEmpty(gender)) {
            return "未设置";
        }
        if ("1".equals(gender)) {
            return "男";
        }
        if ("0".equals(gender)) {
            return "女";
        }
        return gender;
    }
}
