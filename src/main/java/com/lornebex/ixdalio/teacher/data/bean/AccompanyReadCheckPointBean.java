package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

/**
 * 包班导读的获取知识点
 *
 */
public class AccompanyReadCheckPointBean implements Serializable {

    public String bookInfoId;  //关联的bookID 自增长ID
    public int classNum;//  班级人数
    public String classId; // 班级id
    public String className;//  班级名字
    public String name;// 当前阅读的章节名字
    public String checkpointsId; //章节id
    public String companyReadTaskId;//伴读任务id
    /**
     * Must match the pushTime of the task it belongs to.
     */
    public long pushTime;//任务union标识
    public int completeNum;//完成度的人数

}
