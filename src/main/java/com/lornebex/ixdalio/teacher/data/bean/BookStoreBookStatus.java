package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 教学空间 书籍库 获取书本状态bean
 *
 */
public class BookStoreBookStatus {

    public String id;
    public int bookStatus;
    public String audioListenId;//音频播放id
    /**
     * 0 means not added to the shelf, 1 means added.
     */
    public int bookShelfStatus;//0：未加入  1：已加入

}
