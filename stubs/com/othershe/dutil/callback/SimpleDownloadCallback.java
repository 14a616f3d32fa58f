/*
 * Stand-in for DUtil's com.othershe.dutil.callback.SimpleDownloadCallback (a file downloader); no
 * package registry serves DUtil, so this replacement is written from the app's use of it.
 */
package com.othershe.dutil.callback;

import java.io.File;

/**
 * Download events, all delivered on the main thread; override the ones wanted. progress is a
 * percentage (0..100) of totalLength, which is -1 when the server does not give the size.
 */
public class SimpleDownloadCallback {

    public void onStart(long currentOffset, long totalLength, float progress) {
    }

    public void onProgress(long currentOffset, long totalLength, float progress) {
    }

    public void onFinish(File file) {
    }

    public void onError(String error) {
    }
}
