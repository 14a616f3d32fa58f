/*
 * Stores one task question as a LitePal entity: its text, the related digest text, the correct
 * answer, a choice flag, its position, its id and its research dimension. It is a plain data
 * holder with no logic beyond the two constructors and the field accessors.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

public class DBTaskQuestion extends LitePalSupport {
    private String bookdigestText;
    private String content;
    private String correctAnswer;
    /**
     * Kept as an int flag rather than a boolean. The shown code stores its values without giving
     * them any meaning.
     */
    private int isChoices;
    /**
     * Position of the question within its set. Nothing here checks that values are unique or
     * contiguous.
     */
    private int orderNo;
    private String questionId;
    private String researchDimension;

    /**
     * Leaves every string null and both ints 0, so callers fill the fields through the setters.
     */
    public DBTaskQuestion() {
    }

    public DBTaskQuestion(String bookdigestText, String content, String correctAnswer, int isChoices, int orderNo, String questionId, String researchDimension) {
        this.bookdigestText = bookdigestText;
        this.content = content;
        this.correctAnswer = correctAnswer;
        this.isChoices = isChoices;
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
