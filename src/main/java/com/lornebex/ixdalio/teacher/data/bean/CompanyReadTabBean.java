/*
 * Holds one grade filter tab: its label, its grade area type and its selection state.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * desc   : 年级筛选状态类
 */

public class CompanyReadTabBean {
    public String name;
    public int gradeAreaType;
    public boolean selected;//选中状态

}
