package com.lornebex.ixdalio.teacher.net.util;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 网络请求的订阅者基类：子类重写 onNext 处理结果，重写 onError 时先调用 super.onError。
 * A transport failure is shown once as a toast here; the server's own codes (417, 205401 ...)
 * arrive in onNext and are handled by each model.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "BaseSubscriber";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        DLog.e(TAG, String.valueOf(e));
        // SocketTimeoutException is an IOException, so it has to be tested first to get the
        // timeout message.
        if (e instanceof SocketTimeoutException) {
            UICToast.instance().showNormalToast("请求超时！");
        } else if (e instanceof IOException) {
            UICToast.instance().showNormalToast("网络异常，请检查网络");
        } else if (e instanceof HttpException) {
            UICToast.instance().showNormalToast("服务器异常（" + ((HttpException) e).code() + "），请稍后重试");
        }
    }

    @Override
    public void onNext(T t) {

    }
}
