package com.lornebex.ixdalio.teacher.data.type;

//奖励/气泡奖励的角色
public class GiftRole {
    //老师角色奖励/气泡奖励
    public static final String TEA = "teacher";
    //学生角色奖励/气泡奖励
    public static final String STU = "student";
    //师生同步奖励
    public static final String  ALL = "all";
}
