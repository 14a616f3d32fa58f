/*
 * One student's reading stats in a guided-reading class. Speed, times and word count arrive as
 * strings.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 包班导读用户详情
 *
 */
public class AccompanyUserReadDetailBean {
    public String userId;
    public String fullName;
    public String readSpeed;
    public String readTimes;
    public String readWords;

}
