/*
 * Holds one long pushEndTime under data, zero until set.
 */
package com.lornebex.ixdalio.teacher.net.response;

/**
 * 获取伴读计划推送时间
 */
public class ResponseGetPushEndTime extends BaseResponse {
    public DATA data;

    public static class DATA {
        public long pushEndTime;
    }
}
