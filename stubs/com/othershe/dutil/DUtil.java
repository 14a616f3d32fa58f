/*
 * Stand-in for DUtil's com.othershe.dutil.DUtil (a file downloader); no package registry serves
 * DUtil, so this replacement, over OkHttp, is written from the app's use of it.
 */
package com.othershe.dutil;

import com.othershe.dutil.download.DownloadManger;

/**
 * Builds one download: the URL, and the folder and file name to save it under.
 */
public class DUtil {

    private String mUrl;
    private String mPath;
    private String mName;

    public static DUtil init() {
        return new DUtil();
    }

    public DUtil url(String url) {
        mUrl = url;
        return this;
    }

    /** Folder the file is written to. */
    public DUtil path(String path) {
        mPath = path;
        return this;
    }

    /** File name inside the folder. */
    public DUtil name(String name) {
        mName = name;
        return this;
    }

    public DownloadManger build() {
        return new DownloadManger(mUrl, mPath, mName);
    }
}
