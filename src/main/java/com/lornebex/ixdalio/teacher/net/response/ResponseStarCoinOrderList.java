/*
 * Holds a page of StarCoinOrderBean entries with a PageBean. data starts null, and a new DATA
 * starts with an empty list and null paging.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseStarCoinOrderList extends BaseResponse {
    public DATA data;

        public static class DATA {
            public List<StarCoinOrderBean> list=new ArrayList<StarCoinOrderBean>();
            public PageBean paging;
        }

}
