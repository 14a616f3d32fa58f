/*
 * Holds a reading plan's stored settings. getBean(AccompanyReadContentBean, AccompanyReadInfoBean)
 * copies these fields into an editable plan.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 伴读（班级阅读计划）实体类
 *
 */
public class AccompanyReadInfoBean {
    public long beginTime;
    public String bookId;
    public int level;
    public String orgId;
    public int pushRate;
    public long pushTime;
    /**
     * Primitive, so 0 when the value is absent. It is copied into the boxed suspendTime of the
     * editable plan.
     */
    public long suspendTime;
    public String userId;
    public String id;
    public String className;
    public int status;//当前伴读阅读进度 0正常，2，暂停中 3，暂停失败
    public int readTimes;//阅读次数
    public int readSpeed;//当前阅读速度
    public int sumWords;//当前阅读电子书字数
    public int contentsNum;

    public long answerBeginTime;//答题开始时间
    public long answerEndTime;//答题结束时间
    public int pushType;
    public long endTime;
}
