/*
 * Holds the answer total, the correct count and a percentage for one checkpoint, along with its
 * order number.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class CompanyAnswerAccuracyBean {

    public int totalNum;
    public String checkpointsId;
    public int correctAnswerNum;
    public String checkpointsName;
    public float ansPercent;
    public int orderNo;

}
