/*
 * Holds one question of a student's answer record as parsed from the server: question text, source
 * passage, whether it was answered correctly, the correct and given answers, and its options.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生答题详情中的一道题
 */
public class TaskAnswerBean {
    private String content;//题目
    private String bookdigestText;//原文
    private boolean isCorrect;
    private String correctAnswer;
    private String userAnswer;
    /**
     * Starts as an empty list, so getContents is non-null when the body omits the field. A present
     * field replaces this list.
     */
    private List<TaskAnswerItemBean> contents = new ArrayList<>();//选项

    public String getContent() {
        return content;
    }

    public String getBookdigestText() {
        return bookdigestText;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public List<TaskAnswerItemBean> getContents() {
        return contents;
    }
}
