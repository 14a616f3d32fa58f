package com.lornebex.ixdalio.teacher.data.type;

/**
 * 听读助手状态
 */
public class AccompanyTypeStatus {

    /**
     * 读前准备状态
     */
    public static final int STATUS_TO_BEGIN = 0;

    /**
     * 正在播放
     */
    public static final int STATUS_IN_PROGRESS = 1;

    /**
     * 播放完毕
     */
    public static final int STATUS_COMPLETED = 2;

}
