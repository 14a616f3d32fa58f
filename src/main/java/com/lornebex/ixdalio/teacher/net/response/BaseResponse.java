/*
 * Base of many response classes: an integer code plus a message string.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class BaseResponse {
    public int code;
    public String message;
    public static final String SUCCESS = "SUCCESS";
}
