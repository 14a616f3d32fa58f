/*
 * Holds one class the teacher teaches, with its head count and its completed count.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * description 教师任教班级
 */

public class TeachClassBean {

    public String className;
    public String id;
    public int classNum;
    public int completeNum;

    /**
     * New entries start checked.
     */
    public boolean isChecked = true;

}
