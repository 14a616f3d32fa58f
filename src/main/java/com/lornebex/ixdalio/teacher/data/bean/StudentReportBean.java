/*
 * Holds one student's report figures: checkpoints answered out of the total, answer status,
 * reading time, rank, reading length and speed, and mastery percentage. Display values are kept as
 * strings, while the speed and a separate double percentage are kept as numbers for saving.
 * isCompleted turns the status code into a boolean.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * desc   : 学生报告
 */

public class StudentReportBean {
    /**
     * Only 1 counts as completed. isCompleted treats every other value as not completed, not just
     * 0.
     */
    public static final int Answer_Status_Not_Completed=0;//未完成
    public static final int Answer_Status_Completed=1;//已完成

    private int ansCheckpointsNum;//参与知识点数：数量
    /**
     * isCompleted compares this against the completed constant above.
     */
    private int ansStatus;//答题状态：1：完成 0：未完成，
    private int checkpointsAllNum;//知识点总数：数量
    private String dayReadHoursByUserNum;//阅读时间（小时）：数量
    private int rank;//排名:数量
    private String readWordsNum;//阅读总篇幅，用于显示
    private int readWordsNumByMinute;//阅读速度(字/分钟),用于保存
    private String userAnsPercent;//知识掌握百分比(用于显示)
    /**
     * The constructor does not set this, so it stays 0.0 until setUserAnsPercentBydb is called. It
     * is not derived from userAnsPercent.
     */
    private double userAnsPercentBydb;//知识掌握(百分比), 用于保存数据库
    private String userId;//学生ID
    private String userName;//学生姓名

    /**
     * Takes ten values in a fixed order that mixes strings and ints, so swapping two strings, such
     * as readWordsNum and userAnsPercent, still compiles.
     */
    public StudentReportBean(int ansCheckpointsNum, int ansStatus, int checkpointsAllNum, String dayReadHoursByUserNum, int rank, String readWordsNum, int readWordsNumByMinute, String userAnsPercent, String userId,String userName) {
        this.ansCheckpointsNum = ansCheckpointsNum;
        this.ansStatus = ansStatus;
        this.checkpointsAllNum = checkpointsAllNum;
        this.dayReadHoursByUserNum = dayReadHoursByUserNum;
        this.rank = rank;
        this.readWordsNum = readWordsNum;
        this.readWordsNumByMinute = readWordsNumByMinute;
        this.userAnsPercent = userAnsPercent;
        this.userId = userId;
        this.userName = userName;
    }
    public double getUserAnsPercentBydb() {
        return userAnsPercentBydb;
    }

    public void setUserAnsPercentBydb(double userAnsPercentBydb) {
        this.userAnsPercentBydb = userAnsPercentBydb;
    }

    public int getAnsCheckpointsNum() {
        return ansCheckpointsNum;
    }

    public void setAnsCheckpointsNum(int ansCheckpointsNum) {
        this.ansCheckpointsNum = ansCheckpointsNum;
    }

    public int getAnsStatus() {
        return ansStatus;
    }

    public void setAnsStatus(int ansStatus) {
        this.ansStatus = ansStatus;
    }

    public int getCheckpointsAllNum() {
        return checkpointsAllNum;
    }

    public void setCheckpointsAllNum(int checkpointsAllNum) {
        this.checkpointsAllNum = checkpointsAllNum;
    }

    public String getDayReadHoursByUserNum() {
        return dayReadHoursByUserNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getReadWordsNum() {
        return readWordsNum;
    }

    public void setReadWordsNum(String readWordsNum) {
        this.readWordsNum = readWordsNum;
    }

    public int getReadWordsNumByMinute() {
        return readWordsNumByMinute;
    }

    public void setReadWordsNumByMinute(int readWordsNumByMinute) {
        this.readWordsNumByMinute = readWordsNumByMinute;
    }

    public String getUserAnsPercent() {
        return userAnsPercent;
    }

    public void setUserAnsPercent(String userAnsPercent) {
        this.userAnsPercent = userAnsPercent;
    }

    public void setDayReadHoursByUserNum(String dayReadHoursByUserNum) {
        this.dayReadHoursByUserNum = dayReadHoursByUserNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Example: ansStatus 1 returns true, while 0 or any other code, such as 2, returns false.
     */
    public boolean isCompleted(){
        if (ansStatus==Answer_Status_Completed){
            return true;
        }else {
            return false;
        }
    }
}
