/*
 * Streams a chapter's source address with a MediaPlayer that is prepared asynchronously and
 * rebuilt on each fresh play. play, pause, seekTo and stop change mState at once. The MediaPlayer
 * listeners finish the async work and notify the Callback. A position recorded before preparation
 * is sought in onPrepared, and playback then starts in onSeekComplete only if the state is still
 * buffering. setCallback must come before play, because the listeners call mCallback without a
 * null check.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.app.base.tool.log.DLog;

import java.io.IOException;

/**
 * 用 MediaPlayer 流式播放章节地址（异步准备）
 * 状态取值为 PlaybackStateCompat.STATE_*，异步事件通过 Callback 通知 PlaybackManager
 */
public class LocalPlayback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final Context mContext;
    private final MusicProvider mMusicProvider;
    private Callback mCallback;

    private MediaPlayer mMediaPlayer;
    // mMediaPlayer 已准备好，可以 start/pause/seekTo
    private boolean mPrepared;
    private int mState = PlaybackStateCompat.STATE_NONE;
    private String mCurrentMediaId;
    // 暂停、跳转或准备中的位置（毫秒）；播放中以 MediaPlayer 的位置为准
    private long mCurrentPosition;

    public LocalPlayback(Context context, MusicProvider musicProvider) {
        mContext = context.getApplicationContext();
        mMusicProvider = musicProvider;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int getState() {
        return mState;
    }

    /**
     * 缓冲中也算在播放
     */
    public boolean isPlaying() {
        return mState == PlaybackStateCompat.STATE_PLAYING || mState == PlaybackStateCompat.STATE_BUFFERING;
    }

    public long getCurrentStreamPosition() {
        // While playing and prepared, the live player position is returned. Otherwise the stored
        // value is returned, for example 42000 after pausing at 42 s, or the target of a pending
        // seek.
        return mPrepared && mState == PlaybackStateCompat.STATE_PLAYING
                ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    /**
     * 播放章节：resume 为 true 且是同一章节时从保留的位置继续，否则从头开始
     */
    public void play(String mediaId, boolean resume) {
        boolean sameMedia = TextUtils.equals(mediaId, mCurrentMediaId);
        // Only the same, already prepared chapter is restarted in place, for example after pause.
        // This path does not notify the Callback.
        if (resume && sameMedia && mPrepared) {
            mMediaPlayer.start();
            mState = PlaybackStateCompat.STATE_PLAYING;
            return;
        }
        // A new chapter or resume=false resets the position to 0. Resuming the same unprepared
        // chapter keeps mCurrentPosition, so onPrepared seeks back to it.
        if (!resume || !sameMedia) {
            mCurrentMediaId = mediaId;
            mCurrentPosition = 0;
        }
        // The old player is released before a new one is built, so each instance holds at most one
        // MediaPlayer.
        release();
        MediaMetadataCompat track = mMusicProvider.getMusic(mediaId);
        mMediaPlayer = new MediaPlayer();
        // A partial wake lock keeps the CPU running while streaming with the screen off. It needs
        // the WAKE_LOCK permission.
        mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            // A missing track or source throws here, and the catch below turns that into
            // STATE_ERROR. No Callback is notified on that path.
            mMediaPlayer.setDataSource(track.getString(SongSource.CUSTOM_METADATA_TRACK_SOURCE));
            mMediaPlayer.prepareAsync();
            mState = PlaybackStateCompat.STATE_BUFFERING;
        } catch (IOException | RuntimeException e) {
            // 地址为空或不可用
            DLog.e("AUDIO", "[play] " + e);
            release();
            mState = PlaybackStateCompat.STATE_ERROR;
        }
    }

    /**
     * 准备中暂停会放弃本次准备，继续播放时重新准备
     */
    public void pause() {
        if (mPrepared) {
            // The player pauses in place and the position is remembered (for example 42000 ms) for
            // getCurrentStreamPosition and a later resume.
            mMediaPlayer.pause();
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        } else {
            release();
        }
        mState = PlaybackStateCompat.STATE_PAUSED;
    }

    /**
     * 停止并释放播放器，再次播放时从头开始
     */
    public void stop() {
        release();
        mState = PlaybackStateCompat.STATE_STOPPED;
        mCurrentPosition = 0;
    }

    /**
     * 未准备好时只记下位置，准备好后再跳转
     */
    public void seekTo(long position) {
        // The target is stored first, so onPrepared can apply it if preparation is still running.
        mCurrentPosition = position;
        if (mPrepared) {
            // Seeking while playing switches to buffering, which onSeekComplete uses as its cue to
            // restart. A paused player stays paused after the seek.
            if (mMediaPlayer.isPlaying()) {
                mState = PlaybackStateCompat.STATE_BUFFERING;
            }
            mMediaPlayer.seekTo((int) position);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // A stored position of 0 starts at once. Any positive position seeks first and leaves
        // mState unchanged until onSeekComplete.
        if (mCurrentPosition > 0) {
            // 跳转完成后在 onSeekComplete 中开始播放
            mp.seekTo((int) mCurrentPosition);
            return;
        }
        mp.start();
        mState = PlaybackStateCompat.STATE_PLAYING;
        mCallback.onPlaybackStatusChanged();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mCurrentPosition = mp.getCurrentPosition();
        // Only a buffering state resumes playback. A seek made while paused still notifies the
        // Callback but does not start playback.
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            mp.start();
            mState = PlaybackStateCompat.STATE_PLAYING;
        }
        mCallback.onPlaybackStatusChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCallback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is released so that a later play rebuilds it. mCurrentPosition is kept.
        release();
        mState = PlaybackStateCompat.STATE_ERROR;
        mCallback.onError("MediaPlayer error " + what + " (" + extra + ")");
        // 已处理，不再回调 onCompletion
        return true;
    }

    public interface Callback {
        /**
         * 当前章节播放完毕
         */
        void onCompletion();

        /**
         * Called after onPrepared starts from 0 and after each finished seek. It is not called
         * from play, pause, seekTo or stop; after those, callers read the state through getState.
         */
        void onPlaybackStatusChanged();

        void onError(String error);
    }
}
