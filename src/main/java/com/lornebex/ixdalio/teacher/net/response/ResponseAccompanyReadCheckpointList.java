/*
 * Holds checkpoint beans and paging under data, beside the inherited code and message; only the
 * list is pre-created.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴读关卡列表
 */

public class ResponseAccompanyReadCheckpointList extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<AccompanyReadCheckPointBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
