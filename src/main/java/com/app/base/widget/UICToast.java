/*
 * Process-wide toast helper. A lazily created singleton sends every display to the main thread and
 * keeps the last toast, so each new one cancels the previous one first.
 */
package com.app.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.app.base.tool.AppTool;

/**
 * 全局提示，使用 AppTool 中的 Application，可在任何线程调用（切到主线程显示）
 */
public class UICToast {

    private static volatile UICToast sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    private UICToast() {
    }

    public static UICToast instance() {
        // Double-checked locking. The field is volatile, so no thread sees a partly constructed
        // instance.
        if (sInstance == null) {
            synchronized (UICToast.class) {
                if (sInstance == null) {
                    sInstance = new UICToast();
                }
            }
        }
        return sInstance;
    }

    /**
     * 短时显示文字；新的提示替换还在显示的上一条，空文字不显示
     */
    public void showNormalToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(() -> {
            Context context = AppTool.getInstance().getApplication();
            show(Toast.makeText(context, message, Toast.LENGTH_SHORT));
        });
    }

    /**
     * 以自定义视图显示在屏幕中央
     */
    public void showViewToast(Context context, View view) {
        runOnMain(() -> {
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            show(toast);
        });
    }

    /**
     * Reached only from runnables that run on the main thread, so mToast is read and written by
     * that thread alone.
     */
    private void show(Toast toast) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = toast;
        toast.show();
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the toast shows at once. From other threads it is posted and shows on
        // a later turn of the main loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
