/*
 * One lazily created instance, shared through getInstance, sends the module's requests. Both
 * request methods build through request(), which adds the token header when one is set, and then
 * queue the call asynchronously. Swapping the client affects only calls made after the swap.
 */
package com.zallenex.record.net;

import android.text.TextUtils;

import com.zallenex.record.util.SPHelper;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 阅读模块和支付模块共用的 OkHttp 请求（com.example.paymentlibrary.net.OkHttpManager 是它的子类）。
 * 回调都在 OkHttp 的线程上执行。
 */
public class OkHttpManager {
    /**
     * Media type of the POST body built from the json string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 登录用户的 token，不为空时作为 "authorization" 请求头带上
     */
    public static String authorization;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile OkHttpManager instance;

    /**
     * Used until setOkHttpClient replaces it.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    protected OkHttpManager() {
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (instance == null) instance = new OkHttpManager();
            }
        }
        return instance;
    }

    /**
     * 改用应用的 OkHttpClient（超时、缓存、拦截器与应用一致）
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * 异步 GET
     */
    public void getDataByAsync(String url, Callback callback) {
        okHttpClient.newCall(request(url).get().build()).enqueue(callback);
    }

    /**
     * 异步 POST，请求体为 JSON
     */
    public void postData(String url, String json, Callback callback) {
        okHttpClient.newCall(request(url).post(RequestBody.create(JSON, json)).build()).enqueue(callback);
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null or empty token sends no header at all.
        if (!TextUtils.isEmpty(authorization)) {
            // header() replaces any earlier value, so a request carries at most one token.
            builder.header(SPHelper.ACCESS_TOKEN, authorization);
        }
        return builder;
    }
}
