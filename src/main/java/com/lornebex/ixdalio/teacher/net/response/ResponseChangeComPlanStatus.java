/*
 * Holds a plan id, begin and end times and remaining days, plus a position int kept outside data.
 */
package com.lornebex.ixdalio.teacher.net.response;

/**
 * 变更伴读计划状态
 */

public class ResponseChangeComPlanStatus extends BaseResponse {
    public int position;
    public DATA data;

    public static class DATA {
        public String companyId;
        public long beginTime;
        public long endTime;
        public int remainDays;

    }
}
