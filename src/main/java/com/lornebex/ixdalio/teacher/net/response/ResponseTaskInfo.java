/*
 * Holds one task's details in DATA: title, begin and end times as strings, book id, cover, class
 * list, content, int constraint and question counts, reward, user, a TaskBookBean and ifReaction.
 * Unlike its siblings, it does not extend BaseResponse, so it carries only data.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;

import java.util.List;

public class ResponseTaskInfo {


    public DATA data;


    public static class DATA{

        public String id;
        public String taskTitle;
        public String beginTime;
        public String endTime;
        public String bookInfoId;
        public String coverUrl;
        public List<TeachClassBean> classList;
        public String taskContent;
        public int taskConstraints;
        public int questionNum;
        public String reward;
        public String user;
        public TaskBookBean book;
        public int ifReaction; //开启/关闭点作功能
    }

}
