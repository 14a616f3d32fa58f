/*
 * Serializable task record holding video links, task and book ids, a long time value and a list of
 * question beans.
 */
package com.lornebex.ixdalio.teacher.data.demo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComReadQuInfoBean implements Serializable
{
    public String videoCoverUrl;
    public String companyReadTaskId;
    public String bookInfoId;
    public String videoUrl;
    public String taskDetail;
    public String name;
    public String bookId;
    public long time;
    /**
     * Starts empty rather than null, so callers can add questions without a null check.
     */
    public List<ComReadQuBean> list = new ArrayList<>();
}
