package com.app.base.net.bean;

/**
 * <br> <b>说明</b><p>
 * 通用的完整响应
 */

public class StringResponse extends BaseResponse{

    /**
     * String payload of the response, null when absent.
     */
    public String result;
}
