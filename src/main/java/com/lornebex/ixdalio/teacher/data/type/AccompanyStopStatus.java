package com.lornebex.ixdalio.teacher.data.type;

/**
 * 听读助手暂停状态
 */
public class AccompanyStopStatus {

    /**
     * 暂停状态
     */
    public static final int STATUS_PAUSE = 0;

    /**
     * 开始状态
     */
    public static final int STATUS_START = 1;

}
