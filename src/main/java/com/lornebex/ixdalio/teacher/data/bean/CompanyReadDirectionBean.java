/*
 * Holds one user's result on one question, with its research dimension and correctness flag.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class CompanyReadDirectionBean {

    public String questionId;
    public int userAnsPercent;
    public int isCorrect;
    public String researchDimension;
    public String userId;
}
