/*
 * Bundles one image's remote address, local path and Uri. All three are set once in the
 * constructor and are only read afterwards.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import android.net.Uri;

/**
 * 待上传（或已上传）的图片：远程地址、本地路径和 Uri
 */
public class UploadImgSBean {
    private String imgUrl;
    private String path;
    private Uri uri;

    public UploadImgSBean(String imgUrl, String path, Uri uri) {
        this.imgUrl = imgUrl;
        this.path = path;
        this.uri = uri;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
