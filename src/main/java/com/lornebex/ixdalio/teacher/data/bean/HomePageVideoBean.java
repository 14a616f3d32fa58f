/*
 * Holds the id, name, summary and cover of one recommended home page video.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * <pre>
 *     desc  : 首页--推荐视频
 * <pre/>
 */

public class HomePageVideoBean {

    public String id;
    public String name;
    public String courseAbstract;
    public String coverUrl;


}
