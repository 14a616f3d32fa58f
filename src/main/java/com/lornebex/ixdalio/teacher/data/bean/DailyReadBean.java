/*
 * Carries the home page's daily-read data as parsed from the server: a millisecond server time and
 * the day's prompt.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 首页每日要读：服务器时间（毫秒）和当日提示语
 */
public class DailyReadBean {
    private long currentTime;
    private String title;

    public long getCurrentTime() {
        return currentTime;
    }

    public String getTitle() {
        return title;
    }
}
