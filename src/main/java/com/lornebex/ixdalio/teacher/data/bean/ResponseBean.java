/*
 * Extends the base response with an untyped object and a string field.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.lornebex.ixdalio.teacher.net.response.BaseResponse;

public class ResponseBean extends BaseResponse {
    public Object obj1;
    public String s;
}
