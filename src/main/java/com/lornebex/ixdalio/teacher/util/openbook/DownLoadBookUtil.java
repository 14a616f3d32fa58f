/*
 * Downloads a book file into a local directory through DUtil and reports progress and errors to a
 * SimpleDownloadCallback. Callers chain init, setCallBack and then the public startDownLoad. That
 * method turns the URL suffix into a full address, or uses it as is, and passes it to the private
 * overload. The private overload checks the network and the target directory before starting the
 * download manager with the same callback.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import android.text.TextUtils;

import com.app.base.tool.NetworkTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.file.FileUtils;
import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.othershe.dutil.download.DownloadManger;
import com.lornebex.ixdalio.teacher.consts.APIConfig;

/**
 * @des 下载图书~管理器
 */

public class DownLoadBookUtil {

    /**
     * Optional, and each error path checks it for null before use.
     */
    private SimpleDownloadCallback mCallback;


    private static final String TAG = "DownLoadBookUtil";

    /**
     * Description 构造器私有,静态函数获取实例
     */
    private DownLoadBookUtil() {
    }

    /**
     * Description 初始化
     */
    public static DownLoadBookUtil init() {
        return new DownLoadBookUtil();
    }

    /**
     * Description 设置回调
     * @param mCallback SimpleDownloadCallback
     */
    public DownLoadBookUtil setCallBack(SimpleDownloadCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    /**
     * Description 真正下载方法
     * @param bookDownloadPath 下载地址
     * @param bookPath 存放地址
     * @param bookName 文件名
     */
    private void startDownLoad(String bookDownloadPath, String bookPath, String bookName) {
        //检查网络
        if (!NetworkTool.isNetworkAvaliable()) {
            if (mCallback != null) {
                mCallback.onError("下载失败，请检查网络连接后重试");
            }
            return;
        }

        // If the directory cannot be created, the download is abandoned with only a log entry, and
        // the callback is not notified.
        if(!FileUtils.createOrExistsDir(bookPath)){
            DLog.e(TAG,"path 创建失败了");
            return;
        }

        DownloadManger manger = DUtil.init().url(bookDownloadPath).path(bookPath).name(bookName).build();

        DLog.e(TAG,"[startDownLoad] download url: " + bookDownloadPath + ", file path:" + bookPath + " , file name: " + bookName);

        // DUtil reports progress, completion and errors to the same callback.
        manger.start(mCallback);

    }


    /**
     * Description 完整的文件下载地址
     * @param bookPath
     * @param bookName
     * @param bookUrlSuffix
     */
    public void startDownLoad(int bookType, String bookPath, String bookName, String bookUrlSuffix) {
        DLog.e(TAG,"[startDownLoad] filePath url: " + bookPath + ", fileName:" + bookName + " , bookUrlSuffix: " + bookUrlSuffix);

        // A null or blank suffix reports a file-not-found error, and nothing is downloaded.
        if (bookUrlSuffix == null || bookUrlSuffix.trim().equals("")) {
            if (mCallback != null) {
                mCallback.onError("文件不存在");
            }
        }else if(bookUrlSuffix.startsWith("http")){
            startDownLoad(bookUrlSuffix, bookPath, bookName);
        }else {
            // A relative suffix is prefixed by type. For example, type 2 with "a/b.pdf" gives
            // SERVER_EINK_FILE_ADDRESS + "a/b.pdf".
            String bookDownloadPath = getBookDownLoadPath(bookUrlSuffix, bookType);
            startDownLoad(bookDownloadPath, bookPath, bookName);
        }

    }

    /**
     * Description 获取图书下载路径
     * @param bookUrlSuffix
     * @param bookType
     */
    public static String getBookDownLoadPath(String bookUrlSuffix, int bookType) {

        // An empty or null suffix throws instead of returning a bare server address.
        if (TextUtils.isEmpty(bookUrlSuffix)) {
            throw new NullPointerException("suffix is NULL in [getBookDownLoadPath] ---DownLoadBookUtil");
        }

        String path = null;

        // Types 1, 3, 4 and 5 share the web file server and type 2 uses the e-ink server. Any
        // other type returns null.
        switch (bookType) {
            case 1:
            case 3:
            case 4:
            case 5:
                path = APIConfig.SERVER_WEB_FILE_ADDRESS +  bookUrlSuffix;
                break;
            case 2:
                path = APIConfig.SERVER_EINK_FILE_ADDRESS + bookUrlSuffix;
                break;
            default:
                break;
        }

        return path;
    }

}
