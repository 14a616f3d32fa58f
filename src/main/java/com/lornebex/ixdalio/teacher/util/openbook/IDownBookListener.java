/*
 * Callback for the book download lifecycle: start, error with message, completion, and finish.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

public interface IDownBookListener {
    /**
     * 开始下载回调
     */
    void onStartDownload();
    /**
     * 异常回调
     */
    void onError(String errorString);
    /**
     * 下载完成回调
     */
    void onDownloadComplete();

    void onFinish();
}
