/*
 * Keeps the play queue in the shared AudioQueue state, filled from the current book's chapters,
 * and reports each change of current chapter to a MetadataUpdateListener. setQueueFromMusic must
 * run first; until then skips fail and getCurrentMusic returns null. Every successful move ends in
 * notifyCurrentChanged, which looks the chapter up in MusicProvider, so the provider must already
 * hold the same book.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.support.v4.media.MediaMetadataCompat;

import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioQueue;

/**
 * 播放队列管理器：队列和当前位置保存在 AudioQueue 中，队列取自当前书的章节列表（AudioUtil）
 * 当前章节改变时发出元数据，并通知播放该章节
 */
public class QueueManager {

    private final MusicProvider mMusicProvider;
    private final MetadataUpdateListener mListener;
    // setQueueFromMusic 建立队列之前没有当前章节
    private boolean mQueueReady;

    public QueueManager(MusicProvider musicProvider, MetadataUpdateListener listener) {
        mMusicProvider = musicProvider;
        mListener = listener;
    }

    /**
     * 以当前书的章节为队列，从 mediaId 对应的章节开始；未知章节只报告错误，原队列不变
     */
    public void setQueueFromMusic(String mediaId) {
        if (AudioUtil.getAudioChapterById(mediaId) == null) {
            mListener.onMetadataRetrieveError();
            return;
        }
        AudioQueue.set(AudioUtil.getChapterList());
        AudioQueue.setCurrentAudio(AudioUtil.getAudioChapterIndex(mediaId));
        mQueueReady = true;
        notifyCurrentChanged();
    }

    /**
     * 跳到下一条（next 为 true）或上一条；已在队列两端时不移动并返回 false
     */
    public boolean skipQueuePosition(boolean next) {
        // The flag is tested first, so AudioQueue is never stepped before a queue exists. A null
        // neighbour means no move and no notification.
        if (!mQueueReady || (next ? AudioQueue.getNextAudio() : AudioQueue.getPreviousAudio()) == null) {
            return false;
        }
        notifyCurrentChanged();
        return true;
    }

    /**
     * 当前章节，队列未建立时为 null
     */
    public AudioChapter getCurrentMusic() {
        return mQueueReady ? AudioQueue.getCurrentAudio() : null;
    }

    private void notifyCurrentChanged() {
        AudioChapter chapter = AudioQueue.getCurrentAudio();
        // A chapter missing from MusicProvider, for example when retrieveLocalMedia has not run
        // for this book, reports an error and starts nothing.
        MediaMetadataCompat metadata = mMusicProvider.getMusic(chapter.id);
        if (metadata == null) {
            mListener.onMetadataRetrieveError();
            return;
        }
        mListener.onMetadataChanged(metadata);
        // The index comes from AudioUtil's list, not from AudioQueue, so both must hold the same
        // chapters, as setQueueFromMusic arranges.
        mListener.onCurrentQueueIndexUpdated(AudioUtil.getAudioChapterIndex(chapter.id));
    }

    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        /**
         * 当前章节已改变，应从头播放它
         */
        void onCurrentQueueIndexUpdated(int queueIndex);
    }
}
