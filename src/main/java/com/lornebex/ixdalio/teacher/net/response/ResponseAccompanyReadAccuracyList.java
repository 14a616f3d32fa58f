/*
 * Holds one page of accuracy-rate beans under data with paging; the list starts empty, while
 * paging stays null until assigned.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadAccuracyRateBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴读答题正确率列表
 */

public class ResponseAccompanyReadAccuracyList extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<AccompanyReadAccuracyRateBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
