/*
 * Carries one epub's input path and cover entry name into resolution, and carries the results back
 * out. CompressTaskBuilder attaches the listener when the bean is fetched, and ResolverTask stores
 * the resulting cover file once its work finishes.
 */
package top.zibin.luban.cover.task;

import java.io.File;

import top.zibin.luban.callback.OnCompressListener;

/**
 * 封装需要解压zip的epub数据
 */

public class ResolveEpubCoverBean {
    private String epubFilePath;
    private File coverFile;//解压之后的封面文件输出
    private String coverFileName;//封面文件
    private OnCompressListener callback;

    public ResolveEpubCoverBean(String epubFilePath, String coverFileName) {
        this.epubFilePath = epubFilePath;
        this.coverFileName = coverFileName;
    }

    public String getEpubFilePath() {
        return epubFilePath;
    }

    public void setEpubFilePath(String epubFilePath) {
        this.epubFilePath = epubFilePath;
    }

    public String getCoverFileName() {
        return coverFileName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public OnCompressListener getCallback() {
        return callback;
    }

    public void setCallback(OnCompressListener callback) {
        this.callback = callback;
    }

    public File getCoverFile() {
        return coverFile;
    }

    /**
     * Set by ResolverTask.run with whatever compress returned, which can be the target path even
     * when no cover was written.
     */
    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }
}
