/*
 * Sends one prebuilt request synchronously and reports the outcome to a SimpleUploadCallback.
 * Exactly one of onFinish or onError is called for each upload.
 */
package com.zallenex.record.upload.imp;

import com.zallenex.record.callback.SimpleUploadCallback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次组装好的表单上传
 */
public class FormUpload {
    private final OkHttpClient client;
    private final Request request;

    /**
     * Package-private: instances come from within this package, as FormUploadBuilder creates them.
     */
    FormUpload(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * 在当前线程同步发送（调用方都在后台线程：IntentService、AsyncTask），
     * 2xx 回调 onFinish，其它状态码或网络异常回调 onError。
     */
    public void upload(SimpleUploadCallback callback) {
        // Try-with-resources closes the response, and its body, on every path.
        try (Response response = client.newCall(request).execute()) {
            // The body can be read only once, so it is read here before the status is checked. A
            // missing body becomes an empty string.
            String body = response.body() != null ? response.body().string() : "";
            if (response.isSuccessful()) {
                callback.onFinish(body);
            } else {
                // A failure status is reported by code and reason, such as "404 Not Found"; the
                // body read above is not passed on.
                callback.onError(response.code() + " " + response.message());
            }
        } catch (IOException e) {
            // Connection failures and timeouts arrive here, with the exception class and message
            // in the text.
            callback.onError(e.toString());
        }
    }
}
