/*
 * Runs audio chapter playback as a media browser service. One MediaPlayer plays whichever chapter
 * the MediaSession callbacks choose, and the session's playback state and metadata are republished
 * after each transport action. Browsing clients get the chapters of AudioQueue as playable items
 * under a single root. Each start path resets the player, sets the chapter uri, attaches an
 * OnPreparedListener and calls prepare(), and that listener starts playback and publishes state.
 * mPlaybackState is both the last published state and the guard for play, pause and seek, so any
 * path that changes playback must also replace it.
 */
package com.lornebex.ixdalio.teacher.player.audio.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.player.audio.AudioPlayStatusCallback;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioQueue;
import com.lornebex.ixdalio.teacher.player.audio.notification.MediaNotificationManager;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player, the session and the last published state for the life of the service. onCreate
 * builds them, and onDestroy releases the player and the session.
 */
public class AudioService extends MediaBrowserServiceCompat {

    private static final String TAG = "AUDIO";

    /**
     * Id of the only browse root. onLoadChildren returns the same chapter list whatever parent id
     * is requested.
     */
    private static final String MEDIA_ID_ROOT = "AUDIO_ROOT";

    private MediaPlayer mMediaPlayer;
    private MediaSessionCompat mMediaSession;
    /**
     * onPlay, onPause and onSeekTo read this as a guard. Each assignment builds a new
     * PlaybackStateCompat, and the matching setPlaybackState call publishes that same object.
     */
    private PlaybackStateCompat mPlaybackState = new PlaybackStateCompat.Builder().build();
    private MediaNotificationManager mMediaNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The session is built first so its token is published before any client connects, and the
        // notification manager is built last, after both session and player exist.
        bindMediaSession();
        initPlayer();
        // A RemoteException from the manager's constructor is rethrown unchecked, so service
        // creation fails instead of continuing without a manager.
        try {
            mMediaNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the native player and then the session before the superclass teardown. A
        // released MediaPlayer cannot be reset or reused.
        mMediaPlayer.release();
        mMediaSession.release();
        super.onDestroy();
    }

    /**
     * 初始化.
     */
    private void bindMediaSession() {
        mMediaSession = new MediaSessionCompat(this, "AudioService_Common");
        // Transport controls and media buttons sent to the session are delivered to
        // mMediaSessionCallback.
        mMediaSession.setCallback(mMediaSessionCallback);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setExtras(new Bundle());
        // Publishing the token lets MediaBrowserCompat clients build a controller for this
        // session. It is set during onCreate, so it exists before any connection completes.
        setSessionToken(mMediaSession.getSessionToken());
    }

    private void initPlayer() {
        // One MediaPlayer instance serves every chapter. Each start path calls reset() on it
        // rather than creating a new player.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                DLog.e(TAG, "[onCompletion]");
                // The state becomes STATE_NONE and the player is reset before skipping. If there
                // is no next chapter, the player stays idle, and onPlay, which only resumes from
                // paused, will not restart it.
                mPlaybackState = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_NONE, 0, 1.0f).build();
                mMediaSession.setPlaybackState(mPlaybackState);
                mMediaPlayer.reset();
                mMediaSessionCallback.onSkipToNext();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                DLog.d(TAG, "[onError] what-" + what);
                // Returning false tells MediaPlayer the error was not handled, which makes it call
                // the completion listener. A playback error therefore also moves on to the next
                // chapter.
                return false;
            }
        });
    }

    /**
     * Publishes a state with position 0 and speed 1 and stores it in mPlaybackState. Callers that
     * know the real position publish a second state right after, so clients briefly see position
     * 0.
     */
    private void dealSessionByState(int state) {
        mPlaybackState = new PlaybackStateCompat
                .Builder()
                .setState(state, 0, 1)
                .build();
        mMediaSession.setPlaybackState(mPlaybackState);
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every caller gets the same root with no extras, whatever its package or uid.
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // detach() is followed by sendResult within this same call, so the list is delivered
        // before the method returns. parentId is never read, so any id yields the whole queue.
        result.detach();
        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
        // Each chapter becomes metadata holding its title, uri, author and id, and then a playable
        // item. An empty AudioQueue produces an empty list.
        for (AudioChapter chapter : AudioQueue.getAudioChapters()) {
            MediaMetadataCompat dataCompat = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapter.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, chapter.uri)
                    .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, chapter.author)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                    .build();
            list.add(createMediaItem(dataCompat));
        }
        result.sendResult(list);
    }

    private MediaBrowserCompat.MediaItem createMediaItem(MediaMetadataCompat dataCompat) {
        // Every item is flagged playable and none browsable, so clients see a tree only one level
        // deep.
        return new MediaBrowserCompat.MediaItem(dataCompat.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * All transport commands are handled here. Paths that load a chapter call reset() first,
     * because MediaPlayer accepts setDataSource only in the idle state that reset() returns to.
     */
    private final MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            DLog.d(TAG, "[onPlay]");
            // Resuming only happens from STATE_PAUSED, so a play request before any chapter was
            // prepared, or while already playing, does nothing. mPlaybackState starts as
            // STATE_NONE until some callback or completion has published a state.
            if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
                mMediaPlayer.start();
                // The position is read after start(), so the published state begins where the
                // paused player stopped.
                long currentPosition = mMediaPlayer.getCurrentPosition();
                dealSessionByState(PlaybackStateCompat.STATE_PLAYING);
                mPlaybackState = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PLAYING, currentPosition, 1.0f).build();
                mMediaSession.setPlaybackState(mPlaybackState);
                notifyPlayStatus(true);
            }
        }

        @Override
        public void onPause() {
            DLog.d(TAG, "[onPause]");
            // Only a playing session pauses. A pause while paused or idle is ignored and saves no
            // progress.
            if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                mMediaPlayer.pause();
                long currentPosition = mMediaPlayer.getCurrentPosition();
                dealSessionByState(PlaybackStateCompat.STATE_PAUSED);
                mPlaybackState = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PAUSED, currentPosition, 1.0f).build();
                mMediaSession.setPlaybackState(mPlaybackState);
                // The paused position, in milliseconds, is stored under the current chapter id.
                // For example, pausing at 42000 ms saves 42000 for that id.
                AudioProgressTask.instance().saveProgress(AudioQueue.getCurrentAudio().id, currentPosition);
                notifyPlayStatus(false);
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, final Bundle extras) {
            DLog.d(TAG, "[onPlayFromMediaId]");
            // The mediaId argument is ignored; the chapter and the action both come from the
            // extras. A missing "state" key reads as 0 and falls through to the default branch,
            // which does nothing.
            if (extras != null) {
                int action = extras.getInt("state");
                final AudioChapter chapter = (AudioChapter) extras.getSerializable("data");
                if (chapter == null) {
                    return;
                }
                switch (action) {
                    case 1970:
                        // Restart the chapter, resuming from the saved progress if any
                        mMediaPlayer.reset();
                        try {
                            mMediaPlayer.setDataSource(chapter.uri);
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The duration comes from the prepared player and is written
                                    // back into the chapter before it is published as metadata.
                                    chapter.duration = mp.getDuration();
                                    AudioQueue.notifyDuration(chapter.duration);

                                    long progress = extras.getLong("data_progress", 0);

                                    mMediaPlayer.start();
                                    // The seek happens only for a positive progress. With a
                                    // data_progress of 30000, the player starts, jumps to 30000
                                    // ms, and the published state reports 30000.
                                    if (progress > 0) {
                                        mMediaPlayer.seekTo((int) progress);
                                    }

                                    mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration).build());

                                    mPlaybackState = new PlaybackStateCompat.Builder()
                                            .setState(PlaybackStateCompat.STATE_PLAYING, progress, 1.0f).build();
                                    mMediaSession.setPlaybackState(mPlaybackState);
                                    onNotificationRequired();
                                    notifyPlayStatus(true);
                                }
                            });
                            // prepare() is synchronous, so the OnPreparedListener set just above
                            // runs before this call returns. An IOException from a bad uri skips
                            // the listener; the session then shows no playback, as the player was reset.
                            mMediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            dealSessionByState(PlaybackStateCompat.STATE_NONE);
                            UICToast.instance().showNormalToast("资源有问题!");
                        }
                        break;
                    // Works like case 1970 but always starts from position 0. It keeps the
                    // duration already stored in the passed chapter rather than reading it from
                    // the player, skips onNotificationRequired and shows no toast on failure.
                    case 11:
                        mMediaPlayer.reset();
                        try {
                            mMediaPlayer.setDataSource(chapter.uri);
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mMediaPlayer.start();

                                    // A transient SKIPPING_TO_QUEUE_ITEM state is published with
                                    // position 0 and then replaced by the final PLAYING state
                                    // below.
                                    dealSessionByState(PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM);
                                    mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration).build());
                                    mPlaybackState = new PlaybackStateCompat.Builder()
                                            .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0f).build();
                                    mMediaSession.setPlaybackState(mPlaybackState);
                                    notifyPlayStatus(true);
                                }
                            });
                            mMediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            dealSessionByState(PlaybackStateCompat.STATE_NONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onSkipToNext() {
            DLog.d(TAG, "[onSkipToNext]");
            // AudioQueue decides which chapter is next. A null result returns before reset(), so
            // this method leaves the player untouched.
            final AudioChapter chapter = AudioQueue.getNextAudio();
            if (chapter == null) {
                UICToast.instance().showNormalToast("已经是最后一条了");
                return;
            }
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(chapter.uri);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        chapter.duration = mp.getDuration();
                        AudioQueue.notifyDuration(chapter.duration);

                        mMediaPlayer.start();

                        // Clients first see SKIPPING_TO_NEXT at position 0, then PLAYING once the
                        // metadata is set.
                        dealSessionByState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                        mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration).build());
                        mPlaybackState = new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0f).build();
                        mMediaSession.setPlaybackState(mPlaybackState);
                        onNotificationRequired();
                        notifyPlayStatus(true);
                    }
                });
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                dealSessionByState(PlaybackStateCompat.STATE_NONE);
            }
        }

        @Override
        public void onSkipToPrevious() {
            DLog.d(TAG, "[onSkipToPrevious]");
            // Mirrors onSkipToNext but moves backward. At the first chapter it shows a toast and
            // leaves the player untouched.
            final AudioChapter chapter = AudioQueue.getPreviousAudio();
            if (chapter == null) {
                UICToast.instance().showNormalToast("已经是第一条了");
                return;
            }
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(chapter.uri);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        chapter.duration = mp.getDuration();
                        AudioQueue.notifyDuration(chapter.duration);

                        mMediaPlayer.start();

                        dealSessionByState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
                        mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration).build());
                        mPlaybackState = new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0f).build();
                        mMediaSession.setPlaybackState(mPlaybackState);
                        onNotificationRequired();
                        notifyPlayStatus(true);
                    }
                });
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                dealSessionByState(PlaybackStateCompat.STATE_NONE);
            }
        }

        @Override
        public void onSeekTo(final long pos) {
            super.onSeekTo(pos);
            DLog.d(TAG, "[onSeekTo]");
            final AudioChapter chapter = AudioQueue.getCurrentAudio();
            // The seek happens in place only while playing. In any other state, including paused,
            // the current chapter is reloaded from its uri and playback starts at pos, so seeking
            // a paused chapter also resumes it.
            if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // MediaPlayer takes the position as an int of milliseconds, so the long is
                // narrowed here.
                mMediaPlayer.seekTo((int) pos);
                mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration).build());
                mPlaybackState = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PLAYING, pos, 1.0f).build();
                mMediaSession.setPlaybackState(mPlaybackState);
            } else {
                mMediaPlayer.reset();
                try {
                    mMediaPlayer.setDataSource(chapter.uri);
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            chapter.duration = mp.getDuration();
                            AudioQueue.notifyDuration(chapter.duration);

                            mMediaPlayer.start();
                            // start() runs before seekTo(). For a pos of 60000, playback begins,
                            // jumps to 60000 ms, and the published state reports 60000.
                            mMediaPlayer.seekTo((int) pos);

                            mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration).build());
                            mPlaybackState = new PlaybackStateCompat.Builder()
                                    .setState(PlaybackStateCompat.STATE_PLAYING, pos, 1.0f).build();
                            mMediaSession.setPlaybackState(mPlaybackState);
                            onNotificationRequired();
                            notifyPlayStatus(true);
                        }
                    });
                    // As in the other paths, prepare() runs the listener above before returning.
                    // On an IOException, STATE_NONE is published and the player stays reset.
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    dealSessionByState(PlaybackStateCompat.STATE_NONE);
                }
            }
        }
    };

    public static void stopAudioPlayService(Context context) {
        Intent intent = new Intent(context, AudioService.class);
        // stopService only ends a started service. While MediaBrowserCompat clients remain bound,
        // the service keeps running and onDestroy is deferred.
        context.stopService(intent);
    }

    /**
     * Called after a chapter starts in case 1970, in onSkipToNext and onSkipToPrevious, and in the
     * reload branch of onSeekTo. The method has no body, so those calls change nothing.
     */
    public void onNotificationRequired() {
    }

    /**
     * Being static, one listener is shared by every service instance and can be registered before
     * the service exists. A later registration replaces the earlier one, and passing null clears
     * it.
     */
    private static AudioPlayStatusCallback mPlayStatusCallback;

    public static void registerPlayStatusCallback(AudioPlayStatusCallback playStatusCallback) {
        mPlayStatusCallback = playStatusCallback;
    }

    /**
     * Reports true when a chapter starts or resumes and false only from onPause. Nothing is
     * reported when completion or a failed prepare stops playback.
     */
    public void notifyPlayStatus(boolean play) {
        if (mPlayStatusCallback != null) {
            mPlayStatusCallback.onPlay(play);
        }
    }
}
