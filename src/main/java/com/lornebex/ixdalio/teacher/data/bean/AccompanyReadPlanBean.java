/*
 * Describes one class's running shared-reading plan with its progress and answer counts.
 * getBean(AccompanyReadPlanBean) turns it into an editable AccompanyReadContentBean.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

/**
 * 共读计划
 *
 */
public class AccompanyReadPlanBean implements Serializable {

    public String id;
    public String bookId;
    public String bookName;
    public String author;
    public String coverUrl;
    public int sumDays;
    public int remainDays;
    public int status;
    public int stopStatus;
    public int readSpeed;
    public String classId;
    public int classUserNum;
    /**
     * Becomes completeNum in that conversion, and classUserNum becomes classNum.
     */
    public int anwsUserNum;
    public String className;
    /**
     * nowResource of sumResource chapters reached. The pair maps to currentCheckPoints and
     * sumContentsNum.
     */
    public int nowResource;
    public int sumResource;
    public long pushTime;
    public int pushRate;
    public int readTimes;
    public long beginTime;
    public long endTime;
    public long suspendTime;
    public int sumWords;
}
