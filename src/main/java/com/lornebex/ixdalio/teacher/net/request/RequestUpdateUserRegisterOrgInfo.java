/*
 * Builds the body for updating a teacher's organization profile: region ids, school, grade, class
 * and full name. Each static factory sets the values being changed from its arguments. It copies
 * every other field from the user bean passed in, so the request always carries a full profile and
 * not only the changed part. userId always comes from UserConfig's current user, which must be
 * non-null. The registration factory reads nested school and region objects from a
 * RegisterUserBean. gradeName, className and fullName also come from that bean.
 */
package com.lornebex.ixdalio.teacher.net.request;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.data.bean.UserInfoBean;

public class RequestUpdateUserRegisterOrgInfo {

    public String cityId;
    public String className;
    public String countyId;
    public String fullName;
    public String gradeName;
    public String provinceId;
    public String schoolId;
    public String schoolName;
    public String userId;

    /**
     * Changes school and region. Note the argument order is province, county, city, while fields
     * are assigned province, city, county. userInfoBean must be non-null.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateSchool(String provinceId, String countyId, String cityId, String schoolId, String schoolName, UserInfoBean userInfoBean) {
        RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo = new RequestUpdateUserRegisterOrgInfo();
        requestUpdateUserRegisterOrgInfo.schoolId = schoolId;
        requestUpdateUserRegisterOrgInfo.schoolName = schoolName;
        requestUpdateUserRegisterOrgInfo.userId = UserConfig.getCurrentUser().userId;

        requestUpdateUserRegisterOrgInfo.provinceId = provinceId;
        requestUpdateUserRegisterOrgInfo.cityId = cityId;
        requestUpdateUserRegisterOrgInfo.countyId = countyId;

        // Class, grade and name come from the existing profile, so they are resent unchanged.
        requestUpdateUserRegisterOrgInfo.className = userInfoBean.className;
        requestUpdateUserRegisterOrgInfo.gradeName = userInfoBean.gradeName;
        requestUpdateUserRegisterOrgInfo.fullName = userInfoBean.fullName;
        return requestUpdateUserRegisterOrgInfo;
    }



    /**
     * Changes class and grade. School, region and full name are copied from userInfoBean, which
     * must be non-null.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateClass(String className, String gradeName, UserInfoBean userInfoBean) {
        RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo = new RequestUpdateUserRegisterOrgInfo();
        requestUpdateUserRegisterOrgInfo.className = className;
        requestUpdateUserRegisterOrgInfo.gradeName = gradeName;
        requestUpdateUserRegisterOrgInfo.userId = UserConfig.getCurrentUser().userId;

        requestUpdateUserRegisterOrgInfo.schoolId = userInfoBean.schoolId;
        requestUpdateUserRegisterOrgInfo.schoolName = userInfoBean.schoolName;
        requestUpdateUserRegisterOrgInfo.userId = UserConfig.getCurrentUser().userId;

        requestUpdateUserRegisterOrgInfo.provinceId = userInfoBean.provinceId;
        requestUpdateUserRegisterOrgInfo.cityId = userInfoBean.cityId;
        requestUpdateUserRegisterOrgInfo.countyId = userInfoBean.countyId;
        requestUpdateUserRegisterOrgInfo.fullName = userInfoBean.fullName;
        return requestUpdateUserRegisterOrgInfo;
    }


    /**
     * Changes only fullName. Class, grade, school and region ids are copied from userInfoBean, so
     * a stale bean resends stale values.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateUserName(String fullName, UserInfoBean userInfoBean) {
        RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo = new RequestUpdateUserRegisterOrgInfo();
        requestUpdateUserRegisterOrgInfo.fullName = fullName;
        requestUpdateUserRegisterOrgInfo.userId = UserConfig.getCurrentUser().userId;

        requestUpdateUserRegisterOrgInfo.className = userInfoBean.className;
        requestUpdateUserRegisterOrgInfo.gradeName = userInfoBean.gradeName;
        requestUpdateUserRegisterOrgInfo.schoolId = userInfoBean.schoolId;
        requestUpdateUserRegisterOrgInfo.schoolName = userInfoBean.schoolName;
        requestUpdateUserRegisterOrgInfo.userId = UserConfig.getCurrentUser().userId;

        requestUpdateUserRegisterOrgInfo.provinceId = userInfoBean.provinceId;
        requestUpdateUserRegisterOrgInfo.cityId = userInfoBean.cityId;
        requestUpdateUserRegisterOrgInfo.countyId = userInfoBean.countyId;
        return requestUpdateUserRegisterOrgInfo;
    }




    /**
     * Fills every field from a registration bean. school, province, city and town must all be
     * non-null, or a NullPointerException is thrown.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateRegisterUser(RegisterUserBean registerUserBean){
        RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo = new RequestUpdateUserRegisterOrgInfo();
        requestUpdateUserRegisterOrgInfo.userId = UserConfig.getCurrentUser().userId;


        requestUpdateUserRegisterOrgInfo.schoolId = registerUserBean.school.id;
        requestUpdateUserRegisterOrgInfo.schoolName = registerUserBean.school.name;


        requestUpdateUserRegisterOrgInfo.provinceId = registerUserBean.province.id;
        requestUpdateUserRegisterOrgInfo.cityId = registerUserBean.city.id;
        // countyId takes the id of the bean's town object.
        requestUpdateUserRegisterOrgInfo.countyId = registerUserBean.town.id;

        requestUpdateUserRegisterOrgInfo.className = registerUserBean.className;
        requestUpdateUserRegisterOrgInfo.gradeName = registerUserBean.gradeName;
        // fullName is taken from the bean's userName field.
        requestUpdateUserRegisterOrgInfo.fullName = registerUserBean.userName;
        return requestUpdateUserRegisterOrgInfo;
    }

}
