package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 任务题目的选项
 */
public class TaskQuestionItemBean {
    private String content;
    /**
     * An int flag as sent by the server and stored in DBTaskQuestionAnswer.
     */
    private int isCorrect;
    private String optionId;
    private String orderNo;//选项序号，如 "A"

    /**
     * The arguments follow DBTaskQuestionAnswer's order after questionId, so a stored option
     * converts field for field. orderNo is a letter label, not a number.
     */
    public TaskQuestionItemBean(String content, int isCorrect, String optionId, String orderNo) {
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
