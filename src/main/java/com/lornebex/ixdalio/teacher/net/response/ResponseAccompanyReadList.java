/*
 * Holds plan beans and paging under data; the list starts empty, so code reading a new DATA sees
 * zero plans rather than null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴读计划列表
 */

public class ResponseAccompanyReadList extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<AccompanyReadPlanBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
