/*
 * Holds one evaluation report row as parsed from the server and exposes it read-only through
 * getters. Field names match JSON keys one for one, except the two times: @SerializedName binds
 * startTime and endTime into startTimeX and endTimeX.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 测评报告列表项
 */
public class EvaluateReportListBean {
    private String evaluationId;
    private String title;
    private String classId;
    private String className;
    private String gradeName;
    private int examPeopleNum;
    private int allPeopleNum;
    /**
     * 开始、结束时间（毫秒）
     */
    @SerializedName("startTime")
    private long startTimeX;
    /**
     * The annotation keeps the JSON key fixed, so renaming the field does not change parsing.
     * Without it, Gson would look for an endTimeX key instead.
     */
    @SerializedName("endTime")
    private long endTimeX;
    /**
     * 2 已结束，其他为进行中
     */
    private int status;

    public String getEvaluationId() {
        return evaluationId;
    }

    public String getTitle() {
        return title;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getExamPeopleNum() {
        return examPeopleNum;
    }

    public int getAllPeopleNum() {
        return allPeopleNum;
    }

    public long getStartTimeX() {
        return startTimeX;
    }

    public long getEndTimeX() {
        return endTimeX;
    }

    public int getStatus() {
        return status;
    }
}
