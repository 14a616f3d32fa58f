/*
 * Holds a page of TaskQuestionBean entries with a PageBean. data starts null, while list inside a
 * new DATA starts empty and paging starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseTaskQuestionAutoList extends BaseResponse {

    public DATA data;

    public static class DATA {
        public List<TaskQuestionBean> list = new ArrayList<>();

        public PageBean paging;

    }
}
