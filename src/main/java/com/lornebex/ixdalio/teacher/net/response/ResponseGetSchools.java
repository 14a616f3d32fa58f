/*
 * Holds one page of school beans under data; the list starts empty and paging starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.SchoolBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetSchools extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<SchoolBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
