/*
 * Holds one page of accompany-read book beans under data; the list starts empty while paging
 * starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 书列表
 */

public class ResponseAccompanyBookList extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<AccompanyReadBookBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
