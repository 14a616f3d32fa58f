package com.app.base.net.bean;

/**
 * <br> <b>说明</b><p>
 * 通用的完整响应
 */

public class CommonResponse<T> extends BaseResponse{

    /**
     * Payload type is chosen by the caller for each endpoint.
     */
    public T result;
}
