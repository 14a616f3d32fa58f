/*
 * Holds one option in an answer record: its text and a status code that separates plain, correct
 * and wrongly chosen options.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 答题详情中的选项
 */
public class TaskAnswerItemBean {
    private String content;
    /**
     * 1 普通 2 正确选项 3 学生选错的选项
     */
    private int status;

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
