package org.geometerplus.android.fbreader.db;

import org.litepal.crud.LitePalSupport;

/**
 * A user's stored answer to one exam question (columns userid, questionid); the list of a user's
 * answers is also what gets uploaded as JSON.
 */
public class ExamineAnswer extends LitePalSupport {
    private String questionId;
    private String userId;
    private String userAnswer;//用户选项，逗号分隔
    private String correctAnswer;//正确选项，逗号分隔
    private int isCorrect;//1 答对 0 答错

    /**
     * Until the setters run, both answers are null and isCorrect is 0.
     */
    public ExamineAnswer(String questionId, String userId) {
        this.questionId = questionId;
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public boolean isCorrect() {
        // Any value other than 1 reads as wrong, including the default 0 of an answer whose
        // correctness was never set.
        return isCorrect == 1;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }
}
