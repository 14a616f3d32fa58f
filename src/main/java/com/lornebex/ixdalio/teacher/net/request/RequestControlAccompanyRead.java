package com.lornebex.ixdalio.teacher.net.request;

/**
 * 修改控制陪伴台功能的实体类
 */

public class RequestControlAccompanyRead {
    //陪读id
    public String id;
    //陪伴台控制 0不停止陪读 1暂停陪读
    public int stopStatus;
}
