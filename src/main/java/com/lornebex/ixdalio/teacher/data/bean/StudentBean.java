package com.lornebex.ixdalio.teacher.data.bean;

/**
 * desc   : 学生信息实体类
 */

public class StudentBean {
    /**
     * Completion is determined by the answer count: 0 answers means not complete, and any answer
     * counts as completed.
     */
    public static final int NOT_COMPLETE=0;//未完成（答题数为0）
    public static final int COMPLETED=1;//已完成（答题数大于0）
    public String fullName;//学生名字
    public String userId;//学生ID
    public int completeStatus;//是否完成


}
