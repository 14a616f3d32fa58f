/*
 * Holds a page of StudentReportBean entries with a PageBean. data starts null, and list in a new
 * DATA starts empty rather than null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.StudentReportBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseStudentReportList extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<StudentReportBean> list = new ArrayList<StudentReportBean>();
        public PageBean paging;
    }

}
