/*
 * Holds one page of test book beans under data, beside code and message; only the list is
 * pre-created.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.TestBookBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetTestBooks extends BaseResponse{
    public DATA data;

    public static class DATA {
        public List<TestBookBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
