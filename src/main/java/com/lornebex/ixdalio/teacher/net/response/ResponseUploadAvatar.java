/*
 * Adds one url string, held at the top level rather than inside a data object.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseUploadAvatar extends BaseResponse {

    public String url;
}
