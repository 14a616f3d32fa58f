/*
 * Request body that names an uploaded file: the file's id and the attachment name to give it.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestUploadFileName {
    /**
     * 被上传文件id
     */
    public String id;
    /**
     * 附件名称
     */
    public String attachName;

    public RequestUploadFileName() {
    }

    public RequestUploadFileName(String id, String attachName) {
        this.id = id;
        this.attachName = attachName;
    }
}
