/*
 * Collects a URL and files, then fileUploadBuild turns them into a multipart POST wrapped in a
 * FormUpload. The url must be set before building. At least one file must be added, because OkHttp
 * refuses to build a multipart body without parts.
 */
package com.zallenex.record.upload.imp;

import com.zallenex.record.BehaviorRecord;
import com.zallenex.record.upload.imp.data.UploadFile;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 组装 multipart/form-data 上传请求
 */
public class FormUploadBuilder {
    /**
     * Every file is sent as generic binary, whatever its real type.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private String url;
    private final List<UploadFile> files = new ArrayList<>();

    public FormUploadBuilder url(String url) {
        this.url = url;
        return this;
    }

    public FormUploadBuilder addFiles(List<UploadFile> files) {
        // Appends, so repeated calls add up and duplicates are kept.
        this.files.addAll(files);
        return this;
    }

    /**
     * 每个文件一个表单字段；请求用 BehaviorRecord 的 OkHttpClient 发出
     */
    public FormUpload fileUploadBuild() {
        // FORM sets multipart/form-data so the server reads each part as a form field.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (UploadFile file : files) {
            // For example UploadFile("file", "a.log", f) becomes a part named file with filename
            // a.log.
            body.addFormDataPart(file.getName(), file.getFileName(), RequestBody.create(FILE_TYPE, file.getFile()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // The client is read at build time, so a client set later with initOkhttp is not used by
        // an upload built earlier.
        return new FormUpload(BehaviorRecord.getInstance().getOkHttpClient(), request);
    }
}
