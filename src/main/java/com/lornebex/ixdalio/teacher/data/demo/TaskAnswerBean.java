/*
 * Holds one question of a task answer sheet: a title, passage content, whether it was answered
 * correctly, its option items, and the letters stored in correctPos and errPos. Callers either
 * pass the main fields to the four-argument constructor or use the two-argument one, which fills
 * in one of two fixed sample questions. Getters and setters expose every field, and toString
 * prints them all.
 */
package com.lornebex.ixdalio.teacher.data.demo;

import java.util.ArrayList;
import java.util.List;

public class TaskAnswerBean {
    private String title;
    private String content;
    private boolean isCorrect;
    private List<TaskAnswerItemBean> answerList;
    private String correctPos;
    private String errPos;

    /**
     * Stores the caller's list itself, so later changes to that list show through getAnswerList;
     * correctPos and errPos stay null here.
     */
    public TaskAnswerBean(String title, String content, boolean isCorrect, List<TaskAnswerItemBean> answerList) {
        this.title = title;
        this.content = content;
        this.isCorrect = isCorrect;
        this.answerList = answerList;
    }
    /**
     * Any correctIndex other than 0 picks the second sample, so 1 and -5 give the same question;
     * questionNumber only prefixes the title, so 3 gives a title starting "3. ".
     */
    public TaskAnswerBean(int correctIndex, int questionNumber) {
        // The first sample is marked correct and leaves correctPos and errPos null, so readers of
        // those fields must handle null.
        if (correctIndex == 0) {
            this.title = (questionNumber) + ". 第一章：对这段内容的理解，不正确的一项是";
            this.content = "“寄宿学校的老师说，如果他的妈妈少送一些点心和糖果到学校去，他没准还能克制住暴饮暴食的毛病，长得结实强壮一些。他妈妈却认为，自己的心肝宝贝是因为过度想家才弄得身体虚弱，最近把他接回家休养。”";
            this.isCorrect = true;
            answerList = new ArrayList<>();
            // The second constructor argument is 0 on every option except B, which gets 1.
            TaskAnswerItemBean item1 = new TaskAnswerItemBean("A 约翰的身体比较虚弱", 0);
            answerList.add(item1);
            TaskAnswerItemBean item2 = new TaskAnswerItemBean("B 约翰喜欢吃点心和糖果", 1);
            answerList.add(item2);
            TaskAnswerItemBean item3 = new TaskAnswerItemBean("C 母亲对约翰是溺爱的", 0);
            answerList.add(item3);
            TaskAnswerItemBean item4 = new TaskAnswerItemBean("D 这里德太太对简的态度形成了鲜明对比", 0);
            answerList.add(item4);
        } else {
            this.title = (questionNumber) + ". 第一章：下面哪个不是简爱想上学的原因";
            this.isCorrect = false;
            answerList = new ArrayList<>();
            TaskAnswerItemBean item1 = new TaskAnswerItemBean("A 简爱曾听贝茜说过她前主人家的小姐所学的才艺，简爱很向往。", 0);
            answerList.add(item1);
            // In this sample B is flagged 1 and C is flagged 2; correctPos and errPos below name
            // these same letters.
            TaskAnswerItemBean item2 = new TaskAnswerItemBean("B 上学意味着可以改变环境", 1);
            answerList.add(item2);
            TaskAnswerItemBean item3 = new TaskAnswerItemBean("C 上学可以和盖茨黑德完全决裂", 2);
            answerList.add(item3);
            TaskAnswerItemBean item4 = new TaskAnswerItemBean("D 上学可以认识很多有趣的朋友", 0);
            answerList.add(item4);
            this.correctPos = "B";
            this.errPos = "C";
        }

    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public List<TaskAnswerItemBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<TaskAnswerItemBean> answerList) {
        this.answerList = answerList;
    }

    public String getCorrectPos() {
        return correctPos;
    }

    public void setCorrectPos(String correctPos) {
        this.correctPos = correctPos;
    }

    public String getErrPos() {
        return errPos;
    }

    public void setErrPos(String errPos) {
        this.errPos = errPos;
    }

    @Override
    public String toString() {
        // The answer list is printed through each item's own toString.
        return "TaskAnswerBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", isCorrect=" + isCorrect +
                ", answerList=" + answerList +
                ", correctPos='" + correctPos + '\'' +
                ", errPos='" + errPos + '\'' +
                '}';
    }
}
