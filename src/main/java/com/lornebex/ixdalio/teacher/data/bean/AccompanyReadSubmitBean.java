/*
 * Body for submitting one plan to several classes at once. orgIds lists the target classes, and
 * pushType chooses a count of times (1) or days (2) for the answer window.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 包班批量预读提交bean
 *
 */
public class AccompanyReadSubmitBean {

    public long beginTime;
    public String bookId;
    public int pushRate;
    public String id;
    public int status;
    public String userId;
    public int level;
    public int pushType;//答题时间方式 1-确定次数 2-天
    public long answerBeginTime;//答题开始时间
    public long answerEndTime;//答题结束时间
    public long pushTime;//推荐确认题目时间标识
    public List<String> orgIds=new ArrayList<>();
    public long suspendTime;

}
