/*
 * Stores one listening-progress record as a LitePal entity: which book and content item was last
 * played, the playback position, when it was updated and whether it sits on the shelf. The owning
 * user is not passed in. It is taken from the current login when the object is built, so each
 * record belongs to whoever was signed in at construction time.
 */
package com.lornebex.ixdalio.teacher.data.db;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

import org.litepal.crud.LitePalSupport;

/**
 * 听书进度
 */
public class DBAudioProgress extends LitePalSupport {
    /**
     * Stored as an int flag rather than a boolean. The constructor never sets it, so a new record
     * starts at 0 until setInBookShelf is called.
     */
    private int isInBookShelf;  //是否在书架

    private String audioListenId;

    private String bookId;
    /**
     * 最近听的内容ID
     */
    private String currentContentId;
    /**
     * 听书的进度时间
     */
    private long currentAudioTime;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 用户标识
     */
    private String userId;

    /**
     * Reads the user id from UserConfig.getCurrentUser() and dereferences the result directly, so
     * a current user must exist before this runs.
     */
    public DBAudioProgress(String audioListenId, String bookId, String currentContentId, long currentAudioTime, String updateTime) {

        this.audioListenId = audioListenId;
        this.bookId = bookId;
        this.currentContentId = currentContentId;
        this.currentAudioTime = currentAudioTime;
        this.updateTime = updateTime;
        userId = UserConfig.getCurrentUser().userId;
    }

    public int isInBookShelf() {
        return isInBookShelf;
    }

    public void setInBookShelf(int inBookShelf) {
        isInBookShelf = inBookShelf;
    }

    public String getAudioListenId() {
        return audioListenId;
    }

    public void setAudioListenId(String audioListenId) {
        this.audioListenId = audioListenId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCurrentContentId() {
        return currentContentId;
    }

    public void setCurrentContentId(String currentContentId) {
        this.currentContentId = currentContentId;
    }

    public long getCurrentAudioTime() {
        return currentAudioTime;
    }

    public void setCurrentAudioTime(long currentAudioTime) {
        this.currentAudioTime = currentAudioTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
