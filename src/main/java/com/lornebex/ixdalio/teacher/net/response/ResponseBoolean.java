/*
 * Carries a bare boolean as data, false until set.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseBoolean extends BaseResponse {

    public boolean data;
}
