/*
 * Serializable set of registration inputs: region at three levels, phone, verification code,
 * password, name, grade, class and school.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.lornebex.ixdalio.teacher.widget.slidebar.PlaceBean;

import java.io.Serializable;

public class RegisterUserBean implements Serializable {

    public PlaceBean province;
    public PlaceBean city;
    public PlaceBean town;
    public String phone;
    public String verifyCode;
    public String password;
    public String userName;
    public String gradeName;
    public String className;
    public SchoolBean school;
}
