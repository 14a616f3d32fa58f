/*
 * Extends BaseResponse with a string flag and a typed payload t.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseString<T> extends BaseResponse {
    public String flag;
    public T t;

}
