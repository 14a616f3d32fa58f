/*
 * Describes a book chosen for a class reading plan, with its push rate and answer window settings.
 * getStartTime falls back to the present moment when no start time is set.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 伴读（班级阅读计划） 需要保存的表结构
 *
 */
public class AccompanyReadBookBean implements Serializable {

    /**
     * Values for pushType: 1 means a fixed number of times, 2 means days.
     */
    public static final int ANSWER_TIME_CERTAIN_TIMES = 1;//答题时间
    public static final int ANSWER_TIME_DAY = 2;//答题时间

    public String bookId;//书籍id
    public String bookName;//书籍名字
    public String author;//作者
    public String contentAbstract;//书籍摘要
    public String coverUrl;//书籍封面url
    public long startTime;//活动开始日期
    public int contentsNum;//书籍总共含有章节数量
    public int pushRate;//章节推荐率
    public long pushTime;//推荐确认题目时间标识
    public long answerBeginTime;//答题开始时间
    public long answerEndTime;//答题结束时间
    public int pushType;//答题时间方式 1-确定次数 2-天
    public int beginGrade;//关联最早年级
    public int endGrade;//关联最晚年级
    public int sumWords;//总字数
    public long getStartTime() {
        // Zero or a negative value means no start time was set.
        if (startTime > 0) {
            return startTime;
        }
        return getStartTimeStamp();
    }

    /**
     * 获取当前日期的时间戳
     *
     * @return 时间戳
     */
    public long getStartTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Setting only year, month and day leaves the hour, minutes, seconds and milliseconds as
        // they were. The result therefore equals the current instant.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return calendar.getTimeInMillis();
    }



}
