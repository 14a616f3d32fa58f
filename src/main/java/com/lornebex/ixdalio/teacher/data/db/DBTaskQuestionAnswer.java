/*
 * Persists one option of a task question through LitePal. It carries the same content, isCorrect,
 * optionId and orderNo values as TaskQuestionItemBean, plus the owning questionId.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * A stored option of a task question, linked to DBTaskQuestion by questionId only.
 */
public class DBTaskQuestionAnswer extends LitePalSupport {
    private String questionId;
    private String content;
    private int isCorrect;
    private String optionId;
    private String orderNo;

    /**
     * LitePal needs this empty constructor to create instances for rows it loads.
     */
    public DBTaskQuestionAnswer() {
    }

    public DBTaskQuestionAnswer(String questionId, String content, int isCorrect, String optionId, String orderNo) {
        this.questionId = questionId;
        this.content = content;
        this.isCorrect = isCorrect;
        this.optionId = optionId;
        this.orderNo = orderNo;
    }

    public String getContent() {
        return content;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
