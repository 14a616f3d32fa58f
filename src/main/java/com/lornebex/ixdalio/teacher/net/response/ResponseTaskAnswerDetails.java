/*
 * Holds two int counts, rightNum and totalNum, with a TaskAnswerBean questionList that starts
 * empty. data itself starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.TaskAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseTaskAnswerDetails extends BaseResponse {

    public DATA data;

    public static class DATA {
        public int rightNum;
        public int totalNum;
    
        public List<TaskAnswerBean> questionList = new ArrayList<TaskAnswerBean>();
    }

}
