/*
 * A title, text and link shown as shared-reading feedback.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 共读反馈信息实际类型
 *
 */
public class AccompanyReadPlanTopBean {

    public String title;
    public String content;
    public String url;
}
