/*
 * A LitePal-persisted answer option of a question, holding its text, order label, a correctness
 * flag and a link back to its ExamineQuestion.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ExamineQuestionOption extends LitePalSupport {
    /**
     * Every new instance starts with optionId, bookId and questionId set to "0"; optionId must be
     * unique across saved rows.
     */
    @Column(defaultValue = "unknown", unique = true)
    public String optionId = "0";
    public String bookId = "0";
    public String questionId = "0";
    public String orderNo;
    public int isCorrect;//是否是正确选项
    public String content;//选项内容

    public boolean isCorrect(){
        return isCorrect==1;
    }
    private ExamineQuestion question;

    public ExamineQuestion getQuestion() {
        return question;
    }

    public void setQuestion(ExamineQuestion question) {
        this.question = question;
    }

    /**
     * New options start with isCorrect 0, so isCorrect() returns false until the field is set to
     * 1.
     */
    public ExamineQuestionOption(String orderNo, String content) {
        this.orderNo = orderNo;
        this.isCorrect = 0;
        this.content = content;
    }
}
