/*
 * Describes one file found by a local scan, with type, name, path and size fixed at construction.
 * Only index and selected change afterwards, through their setters.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 本地文件（上传图书 0 / 文档 1）
 */
public class LocalFileBean {
    /**
     * Has no getter, so the value is kept but cannot be read outside this class.
     */
    private int type;
    private String fileName;
    private String filePath;
    private long fileSize;
    /**
     * 在扫描结果中的位置
     */
    private int index;
    private boolean selected;

    /**
     * Until set, index is 0 and selected is false.
     */
    public LocalFileBean(int type, String fileName, String filePath, long fileSize) {
        this.type = type;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
