/*
 * Holds five int values in DATA (grade, xp, scion, gainValue and gradeValue) plus a userId string.
 * data starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseUserAward extends BaseResponse {
    public DATA data;

        public static class DATA {

            public int grade;

            public int xp;

            public int scion;

            public int gainValue;

            public int gradeValue;

            public String userId;

        }

}
