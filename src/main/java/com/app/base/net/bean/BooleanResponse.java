package com.app.base.net.bean;

/**
 * <br> <b>说明</b><p>
 * 通用的完整响应
 */

public class BooleanResponse extends BaseResponse{

    /**
     * Boolean payload of the response, false when absent.
     */
    public boolean result;
}
