/*
 * Turns media session commands into calls on LocalPlayback and QueueManager, and turns player
 * events back into PlaybackStateCompat updates for the service. Play, pause, stop and seek act on
 * the player directly. Play-from-id and the skips only move the queue and leave starting playback
 * to the queue's listener. Every state is published through updatePlaybackState. The constructor
 * registers this object as the player's callback, so completion, status and error events come back
 * here.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;

/**
 * 播放管理器：处理媒体会话的播放请求，驱动 LocalPlayback 和 QueueManager，
 * 并把播放状态通过 PlaybackServiceCallback 交给 AudioService
 */
public class PlaybackManager implements LocalPlayback.Callback {

    // 通知栏和耳机按键需要声明的操作
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

    private final LocalPlayback mPlayback;
    private final PlaybackServiceCallback mServiceCallback;
    private final QueueManager mQueueManager;

    public PlaybackManager(LocalPlayback playback, PlaybackServiceCallback serviceCallback, QueueManager queueManager) {
        mPlayback = playback;
        mServiceCallback = serviceCallback;
        mQueueManager = queueManager;
        // Without this registration onCompletion and onError would never be reached, and the
        // published state would stop following the player.
        mPlayback.setCallback(this);
    }

    public LocalPlayback getPlayback() {
        return mPlayback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mMediaSessionCallback;
    }

    /**
     * 播放当前章节；resume 为 true 时从暂停处继续，否则从头播放
     */
    public void handlePlayRequest(boolean resume) {
        AudioChapter current = mQueueManager.getCurrentMusic();
        // Before setQueueFromMusic has built a queue there is nothing to play, so the request is
        // dropped and no state is published.
        if (current == null) {
            return;
        }
        // The service hears of the start before play() is issued, and the state is read only after
        // that.
        mServiceCallback.onPlaybackStart();
        mPlayback.play(current.id, resume);
        updatePlaybackState(null);
    }

    public void handlePauseRequest() {
        if (mPlayback.isPlaying()) {
            mPlayback.pause();
            mServiceCallback.onPlaybackStop();
            updatePlaybackState(null);
        }
    }

    public void handleStopRequest(String withError) {
        mPlayback.stop();
        mServiceCallback.onPlaybackStop();
        updatePlaybackState(withError);
    }

    /**
     * 发布当前播放状态；error 不为空时发布 STATE_ERROR
     */
    public void updatePlaybackState(String error) {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(ACTIONS);
        // The player's own state is published unless an error text is given. For example, an error
        // while paused publishes STATE_ERROR at the current position.
        int state = mPlayback.getState();
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        builder.setState(state, mPlayback.getCurrentStreamPosition(), 1.0f, SystemClock.elapsedRealtime());
        mServiceCallback.onPlaybackStateUpdated(builder.build());
        // Only playing and paused states ask for the notification. An error state never does, even
        // if the player is still playing.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            mServiceCallback.onNotificationRequired();
        }
    }

    /**
     * 播完一章接着播下一章，最后一章播完即停止
     */
    @Override
    public void onCompletion() {
        // A true result means the queue moved and its listener was told to play the new chapter.
        // False comes at the last chapter, or when there is no queue, and stops playback fully.
        if (!mQueueManager.skipQueuePosition(true)) {
            handleStopRequest(null);
        }
    }

    @Override
    public void onPlaybackStatusChanged() {
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    /**
     * 切换章节由 QueueManager 的 onCurrentQueueIndexUpdated 回调发起播放
     */
    private final MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            handlePlayRequest(true);
        }

        @Override
        public void onPause() {
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
        }

        @Override
        public void onSeekTo(long pos) {
            mPlayback.seekTo(pos);
            updatePlaybackState(null);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            mQueueManager.setQueueFromMusic(mediaId);
        }

        @Override
        public void onSkipToNext() {
            // The result is ignored, so at either end of the queue a skip does nothing and
            // publishes nothing.
            mQueueManager.skipQueuePosition(true);
        }

        @Override
        public void onSkipToPrevious() {
            mQueueManager.skipQueuePosition(false);
        }
    };

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }
}
