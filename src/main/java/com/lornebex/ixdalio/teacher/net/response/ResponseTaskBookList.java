/*
 * Holds TaskBookBean entries, an int total and a PageBean. list has no initializer here, so it
 * starts null, as does data.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;

import java.util.List;

public class ResponseTaskBookList extends BaseResponse {
    public DATA data;

    public static class DATA{
        public  List<TaskBookBean> list;
        public int total;
        public PageBean paging;
    }
}
