/*
 * Holds one question for a task: the excerpt text, stem, correct answer, a choice flag, order, id,
 * research dimension and its option list. Every field is private behind a plain getter and setter.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskQuestionBean {

    private String bookdigestText;
    private String content;
    private String correctAnswer;
    private int isChoices;
    private int orderNo;
    private String questionId;
    private String researchDimension;
    /**
     * Starts empty for the no-argument constructor. The full constructor and setOptionList replace
     * it with whatever list is passed, including null.
     */
    private List<TaskQuestionItemBean> optionList = new ArrayList<>();

    public TaskQuestionBean() {
    }

    /**
     * The parameter order differs from the field order, with optionList coming fifth, between
     * isChoices and orderNo.
     */
    public TaskQuestionBean(String bookdigestText, String content, String correctAnswer, int isChoices, List<TaskQuestionItemBean> optionList, int orderNo, String questionId, String researchDimension) {
        this.bookdigestText = bookdigestText;
        this.content = content;
        this.correctAnswer = correctAnswer;
        this.isChoices = isChoices;
        this.optionList = optionList;
        this.orderNo = orderNo;
        this.questionId = questionId;
        this.researchDimension = researchDimension;
    }

    public String getBookdigestText() {
        return bookdigestText;
    }

    public void setBookdigestText(String bookdigestText) {
        this.bookdigestText = bookdigestText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getIsChoices() {
        return isChoices;
    }

    public void setIsChoices(int isChoices) {
        this.isChoices = isChoices;
    }

    /**
     * Returns the held list itself, so adding to it changes this question.
     */
    public List<TaskQuestionItemBean> getOptionList() {
        return optionList;
    }

    /**
     * Stores the passed reference as it is.
     */
    public void setOptionList(List<TaskQuestionItemBean> optionList) {
        this.optionList = optionList;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getResearchDimension() {
        return researchDimension;
    }

    public void setResearchDimension(String researchDimension) {
        this.researchDimension = researchDimension;
    }
}
