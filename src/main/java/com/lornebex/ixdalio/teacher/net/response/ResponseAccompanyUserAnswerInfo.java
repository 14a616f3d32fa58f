/*
 * Holds question beans with right and wrong counts under data; scale is kept as a string, not a
 * number.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取学生答题详情
 */

public class ResponseAccompanyUserAnswerInfo extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<AccompanyQuestionBean> questionList = new ArrayList<>();
        public String scale;
        public int rightNum;
        public int wrongNum;
    }
}
