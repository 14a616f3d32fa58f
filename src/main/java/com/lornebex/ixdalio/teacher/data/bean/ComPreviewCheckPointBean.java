/*
 * One chapter checkpoint in a shared-reading plan preview. type is a string code, and
 * isFinalCheckpoints marks the chapter being read now.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

public class ComPreviewCheckPointBean implements Serializable {

    public String checkpointsId;
    public String companyReadPlanId;//共读计划id
    public String checkpointsName;//章节名
    public String type;//1读后有问题  2：读前无问题  3：读后无问题  4：读后有书评
    public int status;
    public int orderNo;
    public int isFinalCheckpoints;//是否为当前正在阅读章节
    public String bookId;
    public long pushTime;
}
