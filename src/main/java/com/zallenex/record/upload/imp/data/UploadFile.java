/*
 * Holds the three values FormUploadBuilder reads to build one multipart part. All fields are
 * final, so a file's part cannot change after it has been queued.
 */
package com.zallenex.record.upload.imp.data;

import java.io.File;

/**
 * 表单中的一个文件
 */
public class UploadFile {
    private final String name;
    private final String fileName;
    private final File file;

    /**
     * @param name     表单字段名
     * @param fileName 上传时的文件名
     * @param file     本地文件
     */
    public UploadFile(String name, String fileName, File file) {
        this.name = name;
        this.fileName = fileName;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }
}
