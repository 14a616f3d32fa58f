/*
 * Request body describing a companion reading task: task id, start time, reading speed, times each
 * point is read, and total word count.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestGetPushEndTime {
    /**
     * 当前陪读的阅读id
     */
    public String companyReadTaskId;

    //规定的开始陪读时间
    public long beginPushTime;

    //阅读速度
    public int readSpeed;

    /**
     * 每个知识点阅读次数
     */
    public int readTimes;

    /**
     * 知识点字数总和
     */
    public int sumWords;
}
