/*
 * Public-field holder for one video course's text details, cover and video URLs, and a long
 * publish time.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class VideoCourseInfoBean {

    public String id;
    public String name;
    public String courseAbstract;
    public String teacher;
    public String coverUrl;
    public String videoUrl;
    public long publishTime;

}
