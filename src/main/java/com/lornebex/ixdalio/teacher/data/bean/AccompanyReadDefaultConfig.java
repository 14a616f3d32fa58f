package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 默认配置
 *
 */
public class AccompanyReadDefaultConfig {
    public String id;
    public String bookId;//书籍id
    public int pushRate;//章节推荐率
    public long pushTime;//推荐确认题目时间标识
    public int contentsNum;//书籍总共含有章节数量
    public long answerBeginTime;//答题开始时间
    public long answerEndTime;//答题结束时间
    /**
     * Uses ANSWER_TIME_CERTAIN_TIMES or ANSWER_TIME_DAY from AccompanyReadBookBean.
     */
    public int pushType;//答题时间方式 1-确定次数 2-天
}
