/*
 * Request body carrying the URL of an uploaded avatar, set only through the constructor.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestUploadAvatar {
    private String url;

    public RequestUploadAvatar(String url) {
        this.url = url;
    }
}
