/*
 * Each call returns a new FormUploadBuilder, so uploads never share builder state.
 */
package com.zallenex.record;

import com.zallenex.record.upload.imp.FormUploadBuilder;

/**
 * 上传入口
 */
public class UploadUtil {

    /**
     * 以 multipart 表单上传文件
     */
    public static FormUploadBuilder initFormUpload() {
        return new FormUploadBuilder();
    }
}
