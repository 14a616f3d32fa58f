/*
 * Five string fields describe an error; status is a String, not a number.
 */
package com.lornebex.ixdalio.teacher.net.response;

/**
 * 错误
 */

public class ErrorResponse {

    public String timestamp;
    public String path;
    public String error;
    public String message;
    public String status;
}
