package com.lornebex.ixdalio.teacher.data.type;

/**
 * 礼物发放状态
 */
public class GiftStatus {
    //状态 0未确认 1已发放 2未通过
    // 老师在提交申请信息后的状态：待确认状态
    public static final int NOT_CONFIRM = 0;
    //老师在提交申请信息后的状态：发放状态
    public static final int HAD_SEND = 1;
    //老师在提交申请信息后的状态：未通过状态
    public static final int NOT_PASS = 2;
}
