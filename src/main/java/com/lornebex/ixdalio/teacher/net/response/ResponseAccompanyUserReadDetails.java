/*
 * Holds one page of per-user read detail beans under data; the list starts empty and paging starts
 * null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyUserReadDetailBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看阅读详情
 */

public class ResponseAccompanyUserReadDetails extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<AccompanyUserReadDetailBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
