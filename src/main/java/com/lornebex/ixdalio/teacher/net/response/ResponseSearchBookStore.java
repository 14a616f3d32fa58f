/*
 * Holds search results as a UsnBean, a PageBean and a list of SearchResultBean. Unlike the sibling
 * list holders, all three start as new objects inside Data, although data itself starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.SearchResultBean;
import com.lornebex.ixdalio.teacher.data.bean.UsnBean;

import java.util.ArrayList;

public class ResponseSearchBookStore extends BaseResponse {
    public Data data;

    public static class Data {
        public UsnBean    userUsn   = new UsnBean();
        public PageBean   paging    = new PageBean();
        public ArrayList<SearchResultBean> list = new ArrayList<>();
    }

}
