/*
 * Content for one checkpoint: its questions, which start as an empty list, a video URL, and the
 * book and chapter it belongs to.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class ComPreviewCheckPointInfoBean {

    public List<AccompanyQuestionBean> questionEvents = new ArrayList<>();
    public String videoUrl;
    public String checkpointsId;
    public String companyReadTaskId;


    public String ebookUrl;
    public String bookId;
    public String coverUrl;
    public String bookInfoId; //  如果没有ebookUrl 则为当前的书本里面的id
    public String bookContent;//当前页面的章节id
}
