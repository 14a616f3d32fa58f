/*
 * Wraps a page of OrderListBean entries with a PageBean. data starts null, while list inside any
 * new DATA starts as an empty ArrayList and paging starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.OrderListBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;

public class ResponseOrderList extends BaseResponse {
    public DATA data;

    public static class DATA {
        public PageBean paging;
        public ArrayList<OrderListBean> list=new ArrayList<OrderListBean>();
    }
}
