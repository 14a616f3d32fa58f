/*
 * One audio chapter: its content id, listen URL, chapter text and duration.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 音频章节
 */
public class AudioChapterBean {

    public String contentId;
    public String audioListenUrl;
    public String contentsDetail;
    public long audioListenUrlTime;//音频时长
}
