package com.zallenex.record.callback;

/**
 * 上传结果回调，在执行上传的线程上调用。
 */
public abstract class SimpleUploadCallback {

    /**
     * @param msg 服务器返回的内容
     */
    public abstract void onFinish(String msg);

    /**
     * @param msg 失败原因
     */
    public abstract void onError(String msg);
}
