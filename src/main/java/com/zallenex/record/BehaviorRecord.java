/*
 * Holds the record module's settings in one instance created when the class loads. setUrl and
 * initOkhttp return the instance so they can be chained. init must run before getContext or
 * getROOT, which return null until then. Upload code reads these values through the getters.
 */
package com.zallenex.record;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * 行为日志配置：上传地址、上传用的 OkHttpClient、日志根目录和触发上传的缓存大小。
 */
public class BehaviorRecord {

    /**
     * Built eagerly, so getInstance needs no locking.
     */
    private static final BehaviorRecord instance = new BehaviorRecord();

    private Context mContext;
    private String ROOT;
    private String url;
    private OkHttpClient okHttpClient;

    /**
     * 单个日志文件达到该字节数时开始上传，默认 100KB
     */
    private volatile long cacheSize = 100 * 1024;

    private BehaviorRecord() {
    }

    public static BehaviorRecord getInstance() {
        return instance;
    }

    public BehaviorRecord setUrl(String url) {
        this.url = url;
        return this;
    }

    public BehaviorRecord initOkhttp(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * @param root 日志根目录；没有结尾的 "/" 时补上，因为上传时直接在后面拼接子目录名
     */
    public void init(Context context, String root) {
        // Only the application context is kept, so an Activity passed in is not held.
        mContext = context.getApplicationContext();
        // For example "/sdcard/log" is stored as "/sdcard/log/", while a root ending in "/" is
        // kept as is.
        ROOT = root.endsWith("/") ? root : root + "/";
    }

    public Context getContext() {
        return mContext;
    }

    public String getROOT() {
        return ROOT;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 没有设置时用一个默认的 OkHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        // Created on first use and reused afterwards. A client set later with initOkhttp replaces
        // it.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSizeByKB(int kb) {
        // Multiplying by a long avoids int overflow for large values; 200 gives 204800 bytes.
        cacheSize = kb * 1024L;
    }
}
