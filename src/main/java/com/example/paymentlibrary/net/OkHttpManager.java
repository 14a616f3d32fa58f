package com.example.paymentlibrary.net;

/**
 * 支付模块的请求与阅读模块共用 com.zallenex.record.net.OkHttpManager：
 * getInstance() 返回同一个实例，setOkHttpClient 对两边都生效。
 */
public class OkHttpManager extends com.zallenex.record.net.OkHttpManager {

    /**
     * Private constructor; the shared instance comes from getInstance().
     */
    private OkHttpManager() {
    }
}
