package com.app.base.net.bean;

/**
 * <br> <b>说明</b><p>
 * 响应基类
 */

public class BaseResponse {

    /**
     * Shared status fields that every typed response inherits.
     */
    public int code;        // 响应码
    public String message;  // 消息

}
