/*
 * Summarises a task's answers as a total count, a correct count and the per-question beans. The
 * counts are stored as given and never derived from the list, so callers must keep them
 * consistent. The no-argument constructor leaves both counts at zero and the list null.
 */
package com.lornebex.ixdalio.teacher.data.demo;

import java.util.List;

public class TaskAnswerDetailBean {
    private int totalNum;
    private int correctNum;
    private List<TaskAnswerBean> list;

    public TaskAnswerDetailBean() {

    }

    public TaskAnswerDetailBean(int totalNum, int correctNum, List<TaskAnswerBean> list) {
        this.totalNum = totalNum;
        this.correctNum = correctNum;
        this.list = list;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public List<TaskAnswerBean> getList() {
        return list;
    }

    public void setList(List<TaskAnswerBean> list) {
        this.list = list;
    }
}
