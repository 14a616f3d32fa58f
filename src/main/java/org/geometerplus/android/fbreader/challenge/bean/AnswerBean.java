package org.geometerplus.android.fbreader.challenge.bean;

import java.io.Serializable;

/**
 * One answered challenge question; the list of them is posted to the server, and each also rides
 * along in its question to the result screen.
 */
public class AnswerBean implements Serializable {
    public String userAnswer;//用户选项，逗号分隔
    public String correctAnswer;//正确选项，逗号分隔
    public String userId;
    public String questionId;
    public int orderNo;

    public AnswerBean(String userAnswer, String correctAnswer, String userId, String questionId, int orderNo) {
        this.userAnswer = userAnswer;
        this.correctAnswer = correctAnswer;
        this.userId = userId;
        this.questionId = questionId;
        this.orderNo = orderNo;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    /**
     * Both strings list option numbers in option order, so equal strings mean the same choice.
     */
    public boolean isCorrect() {
        // A null correct answer never counts as correct. A null user answer is wrong, since
        // equals(null) is false. Order matters: "1,3" does not equal "3,1".
        return correctAnswer != null && correctAnswer.equals(userAnswer);
    }
}
