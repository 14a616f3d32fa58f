/*
 * Holds one student's entry in a sent evaluation: identity, avatar, rank as both number and text,
 * exam flag and role.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * <pre>
 *     desc  : 企业端 已发送评价数据对象-个人信息列表
 * <pre/>
 */

public class EvalInfoStuListBean {

    public String evalUserId;
    public String avatarUrl;
    public String userId;
    public String fullName;
    public int rankNum;
    public String rank;
    public int isExam;
    public int role;
}
