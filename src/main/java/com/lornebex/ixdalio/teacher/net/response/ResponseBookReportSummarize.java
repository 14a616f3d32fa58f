/*
 * Holds report summary figures under data; every figure, counts and percentages included, is a
 * String rather than a number.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseBookReportSummarize extends BaseResponse{
    public Data data;
    public static class Data{
        public String companyUserNum;
        public String finishedUserNum;
        public String unFinishedUserNum;
        public String userAnsPercent;
        public String bookReportContent;
        public String dayReadWordsByUser;
        public String dayReadHoursByUser;
        public String readWordsByMinute;

    }
}
