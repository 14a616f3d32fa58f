/*
 * Keeps the current audio book's listening progress in the local LitePal table and sends it to the
 * server when the book is marked as on the shelf. One shared instance holds the audio id, book id
 * and shelf flag set through the setters, and the save methods do nothing until both ids are
 * non-empty. Rows are keyed by listen id, book id and user id. Their isinbookshelf column is 0 for
 * shelf books and 1 otherwise, so only rows with 0 are synced, and getCurrentProgress purges the
 * rows with 1. Every sync goes through one lazily created AudioProgressModel.
 */
package com.lornebex.ixdalio.teacher.presenter.service.audiotask;

import android.text.TextUtils;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBAudioProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.LitePal;

public class AudioProgressTask {
    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * locking of instance().
     */
    private volatile static AudioProgressTask sAudioProgressTask;
    private AudioProgressModel mAudioProgressModel;

    private String mAudioBookId;
    private String mBookId;
    private boolean isInBookShelf;

    private AudioProgressTask() {
    }

    public static AudioProgressTask instance() {
        if (sAudioProgressTask == null) {
            synchronized (AudioProgressTask.class) {
                // Checked again under the lock so that two threads passing the first check
                // together still create only one instance.
                if (sAudioProgressTask == null) {
                    sAudioProgressTask = new AudioProgressTask();
                }
            }
        }
        return sAudioProgressTask;
    }

    /**
     * Later save calls read these ids, and until both are non-empty saveProgress and
     * saveProgressAuto return without writing.
     */
    public void setBookIDs(String audioId, String bookId) {
        this.mAudioBookId = audioId;
        this.mBookId = bookId;
    }

    public void setBookInShelfStatus(boolean inBookShelf) {
        this.isInBookShelf = inBookShelf;
    }

    public synchronized void saveProgress(final String audioListenId, final long progress) {
        if (TextUtils.isEmpty(mAudioBookId) || TextUtils.isEmpty(mBookId)) {
            return;
        }
        // The timestamp uses a fixed pattern and Locale.CHINA, so its form does not follow the
        // device locale.
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        final DBAudioProgress audioProgress = new DBAudioProgress(mAudioBookId, mBookId, audioListenId, progress, datetime);
        // A shelf book is stored with flag 0 and sent to the server at once, while any other book
        // is stored with flag 1 and not sent from here.
        if (isInBookShelf) {
            audioProgress.setInBookShelf(0);
            // saveOrUpdate updates the row matching these three columns, or inserts one if none
            // matches, which keeps one row per listen id, book and user.
            audioProgress.saveOrUpdate("audiolistenid=? and bookid=? and userid=?", audioProgress.getAudioListenId(),
                    audioProgress.getBookId(), audioProgress.getUserId());
            syncAudioProgressToServer(audioProgress);
        } else {
            audioProgress.setInBookShelf(1);
            audioProgress.saveOrUpdate("audiolistenid=? and bookid=? and userid=?", audioProgress.getAudioListenId(),
                    audioProgress.getBookId(), audioProgress.getUserId());
        }
    }

    /**
     * Writes the same row as saveProgress but never calls the server itself.
     */
    public synchronized void saveProgressAuto(String audioListenId, long progress) {
        if (TextUtils.isEmpty(mAudioBookId) || TextUtils.isEmpty(mBookId)) {
            return;
        }
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        final DBAudioProgress audioProgress = new DBAudioProgress(mAudioBookId, mBookId, audioListenId, progress, datetime);
        if (isInBookShelf) {
            audioProgress.setInBookShelf(0);
        } else {
            audioProgress.setInBookShelf(1);
        }
        audioProgress.saveOrUpdate("audiolistenid=? and bookid=? and userid=?", audioProgress.getAudioListenId(),
                audioProgress.getBookId(), audioProgress.getUserId());
    }

    public synchronized void notifyProgressAuto(String audioBookId, String bookId) {
        if (TextUtils.isEmpty(audioBookId) || TextUtils.isEmpty(bookId)) {
            return;
        }
        // audioBookId is matched against the audiolistenid column, and only rows with flag 0
        // qualify. A missing row gives null, which syncAudioProgressToServer ignores.
        DBAudioProgress audioProgress = LitePal.where("audiolistenid=? and bookid=? and userid=? and isinbookshelf = 0", audioBookId,
                bookId, UserConfig.getCurrentUser().userId).findFirst(DBAudioProgress.class);
        syncAudioProgressToServer(audioProgress);
    }

    public synchronized void syncProgressAutoByNew() {
        // Checks only for null, so an empty id still passes here and is then rejected by the check
        // in notifyProgressAuto.
        if (mAudioBookId != null && mBookId != null) {
            notifyProgressAuto(mAudioBookId, mBookId);
        }
    }

    /**
     * Unlike notifyProgressAuto, this matches a row whatever its flag and first sets it to 0, so a
     * stored off-shelf record becomes one that is synced. Nothing happens if no row exists.
     */
    public synchronized void notifyProgress(String audioBookId, String bookId) {
        DBAudioProgress audioProgress = LitePal.where("audiolistenid=? and bookid=? and userid=?", audioBookId,
                bookId, UserConfig.getCurrentUser().userId).findFirst(DBAudioProgress.class);
        if (audioProgress != null) {
            audioProgress.setInBookShelf(0);
            audioProgress.saveOrUpdate("audiolistenid=? and bookid=? and userid=?", audioBookId,
                    bookId, UserConfig.getCurrentUser().userId);
            syncAudioProgressToServer(audioProgress);
        }
    }


    /**
     * 获取当前最新的节点.
     */
    public DBAudioProgress getCurrentProgress(String bookId, String audioId) {
        // Every row with flag 1 is deleted before the lookup, for all users, so off-shelf progress
        // does not survive this call.
        LitePal.deleteAll(DBAudioProgress.class, "isinbookshelf=?", "1");
        DBAudioProgress audioProgress = LitePal.where("audiolistenid=? and bookid=? and userid=?", audioId,
                bookId, UserConfig.getCurrentUser().userId).findFirst(DBAudioProgress.class);
        return audioProgress;
    }

    /**
     * 同步进度
     */
    public synchronized void syncAudioProgressToServer(DBAudioProgress progress) {
        if (progress == null) {
            return;
        }
        // The model is created on the first sync and then reused, and the synchronized method
        // keeps two threads from creating two.
        if (mAudioProgressModel == null) {
            mAudioProgressModel = new AudioProgressModel();
        }
        mAudioProgressModel.saveProgress(progress);
    }
}
