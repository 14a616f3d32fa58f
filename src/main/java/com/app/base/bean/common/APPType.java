/*
 * Holds the string codes that tell the teacher and student app variants apart.
 */
package com.app.base.bean.common;

public class APPType {
    /**
     * 老师端
     */
    public static final String TEA = "tea";
    /**
     * 学生端
     */
    public static final String STU = "stu";
}
