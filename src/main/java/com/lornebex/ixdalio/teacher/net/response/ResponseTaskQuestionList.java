/*
 * Has the same DATA shape as ResponseTaskQuestionAutoList, plus a String type at the top level
 * beside data. data starts null, and list starts empty.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseTaskQuestionList extends BaseResponse {

    public DATA data;
    public String type;
    
    public static class DATA{
        public PageBean paging;
        
        public List<TaskQuestionBean> list = new ArrayList<>();
    }

}
