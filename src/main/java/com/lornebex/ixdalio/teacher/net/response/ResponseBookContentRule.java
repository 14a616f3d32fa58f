/*
 * Carries its payload as one plain string in data.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseBookContentRule extends BaseResponse {
    public String data;
}
