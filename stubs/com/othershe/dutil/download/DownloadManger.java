/*
 * Stand-in for DUtil's com.othershe.dutil.download.DownloadManger (a file downloader); no package
 * registry serves DUtil, so this replacement, over OkHttp, is written from the app's use of it.
 */
package com.othershe.dutil.download;

import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.SimpleDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs downloads over OkHttp. An instance from DUtil.build() carries one download; getInstance()
 * gives one for cancelAllTask(), which stops every running download.
 */
public class DownloadManger {

    /** Reported when the same URL is already downloading. */
    public static final String BUSY = "正在下载中";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, Call> RUNNING = new HashMap<>();
    private static final DownloadManger INSTANCE = new DownloadManger(null, null, null);

    private final String mUrl;
    private final String mPath;
    private final String mName;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public DownloadManger(String url, String path, String name) {
        mUrl = url;
        mPath = path;
        mName = name;
    }

    public static DownloadManger getInstance() {
        return INSTANCE;
    }

    /** Starts the download; events reach the callback on the main thread. */
    public void start(final SimpleDownloadCallback callback) {
        final Call call;
        synchronized (RUNNING) {
            if (RUNNING.containsKey(mUrl)) {
                callback.onError(BUSY);
                return;
            }
            try {
                call = CLIENT.newCall(new Request.Builder().url(mUrl).build());
            } catch (RuntimeException e) {
                callback.onError("下载地址错误: " + mUrl);
                return;
            }
            RUNNING.put(mUrl, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c);
                if (!c.isCanceled()) {
                    mMain.post(() -> callback.onError(e.toString()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                File file = new File(mPath, mName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = body.contentLength();
                    mMain.post(() -> callback.onStart(0, total, 0f));
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[64 * 1024];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long current = done;
                            mMain.post(() -> callback.onProgress(current, total, total > 0 ? current * 100f / total : 0f));
                        }
                    }
                    finish(c);
                    mMain.post(() -> callback.onFinish(file));
                } catch (IOException e) {
                    file.delete();
                    onFailure(c, e);
                }
            }
        });
    }

    /** Stops every running download; stopped downloads report nothing more. */
    public void cancelAllTask() {
        synchronized (RUNNING) {
            for (Call call : new ArrayList<>(RUNNING.values())) {
                call.cancel();
            }
            RUNNING.clear();
        }
    }

    private static void finish(Call call) {
        synchronized (RUNNING) {
            RUNNING.values().remove(call);
        }
    }
}
