/*
 * The Handler is bound to the main looper, so a task on another thread can send message 100 and
 * the callback still runs on the UI thread. Other message codes, and beans without a callback, are
 * dropped.
 */
package top.zibin.luban.cover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import top.zibin.luban.cover.task.ResolveEpubCoverBean;

/**
 * 把解析任务的结果送回主线程：收到消息100时把封面文件交给数据的回调
 */
public class ResolveHandler {
    private final Handler mHandler;

    public ResolveHandler(final ResolveEpubCoverBean data) {
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100 && data.getCallback() != null) {
                    data.getCallback().onSuccess(data.getCoverFile());
                }
                // Returning true marks every message as handled.
                return true;
            }
        });
    }

    public Handler getHandler() {
        return mHandler;
    }
}
