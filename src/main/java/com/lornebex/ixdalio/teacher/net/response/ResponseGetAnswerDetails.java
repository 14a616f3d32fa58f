/*
 * Holds student beans with total and completed counts under data; the list starts empty and both
 * counts start at zero.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读答题情况
 */

public class ResponseGetAnswerDetails extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<StudentBean> list = new ArrayList<>();
        public int totalNum;
        public int completeNum;
    }
}
