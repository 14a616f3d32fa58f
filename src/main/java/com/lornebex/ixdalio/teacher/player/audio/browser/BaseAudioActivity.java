/*
 * Base activity that connects to AudioService through a MediaBrowserCompat, builds a
 * MediaControllerCompat from the session token once connected, and forwards playback state and
 * metadata changes to abstract hooks in subclasses. initBrowser must run before connectBrowser,
 * and the handle methods work only after onConnected has created the controller; before then they
 * throw NullPointerException. The forPlayingAudio flag decides what happens on connect: either the
 * current state and metadata go straight to the hooks, or the browser root is subscribed and
 * loadedMedia runs when its children load. Commands go through the controller's TransportControls,
 * with extras built by BundleTrans.
 */
package com.lornebex.ixdalio.teacher.player.audio.browser;

import android.content.ComponentName;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.frame.model.IModel;
import com.lornebex.ixdalio.teacher.frame.view.IView;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;
import com.lornebex.ixdalio.teacher.player.audio.data.BundleTrans;
import com.lornebex.ixdalio.teacher.player.audio.service.AudioService;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;

import java.util.List;

public abstract class BaseAudioActivity<M extends IModel, V extends IView> extends PermissionActivity<M,V> {
    protected static final String TAG = "AUDIO";

    /**
     * Null until initBrowser runs.
     */
    protected MediaBrowserCompat mMediaBrowser;
    /**
     * Null until onConnected builds it; every handle method checks it, but getCurrentPosition does
     * not.
     */
    protected MediaControllerCompat mMediaController;
    /**
     * Last paused state, written and cleared only by the controller callback.
     */
    private PlaybackStateCompat mPlaybackState;

    /**
     * One-shot flag read in onConnected: when true it is reset and the hooks get the current
     * values instead of a root subscription.
     */
    protected boolean forPlayingAudio = false;

    /**
     * Only creates the browser; connectBrowser must follow, and calling connectBrowser first fails
     * on the null field.
     */
    public void initBrowser() {
        ComponentName componentName = new ComponentName(this, AudioService.class);
        mMediaBrowser = new MediaBrowserCompat(this, componentName,
                mMediaBrowserConnectionCallback, null);
    }

    /**
     * Set during construction, so it already exists when initBrowser passes it to the browser.
     */
    private final MediaBrowserCompat.ConnectionCallback mMediaBrowserConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            DLog.e(TAG, "[onConnected]");
            if (mMediaBrowser.isConnected()) {
                try {
                    MediaSessionCompat.Token token = mMediaBrowser.getSessionToken();
                    mMediaController = new MediaControllerCompat(BaseAudioActivity.this, token);
                    // Attaching the controller to the activity lets
                    // MediaControllerCompat.getMediaController(activity) return it.
                    MediaControllerCompat.setMediaController(BaseAudioActivity.this, mMediaController);
                    // From here on, state and metadata changes flow through
                    // mMediaControllerCallback to the abstract hooks.
                    mMediaController.registerCallback(mMediaControllerCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                if (forPlayingAudio) {
                    // Cleared first, so a later connect subscribes instead unless a subclass sets
                    // the flag again.
                    forPlayingAudio = false;
                    // The registered callback reports only later changes, so the current state and
                    // metadata are pushed once by hand.
                    onMediaStateChanged(mMediaController.getPlaybackState());
                    onMediaChanged(mMediaController.getMetadata());
                } else {
                    // Any earlier subscription to the root is removed before subscribing again, so
                    // each connect sets up one subscription whose load triggers loadedMedia.
                    String ROOT = mMediaBrowser.getRoot();
                    mMediaBrowser.unsubscribe(ROOT);
                    mMediaBrowser.subscribe(ROOT, mMediaBrowserSubscriptionCallback);
                }
            }
        }
    };

    private final MediaBrowserCompat.SubscriptionCallback mMediaBrowserSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            // parentId and children are not passed on, so subclasses fetch what they need inside
            // loadedMedia.
            loadedMedia();
        }
    };



    public void connectBrowser() {
        mMediaBrowser.connect();
    }

    /**
     * Does nothing when initBrowser never ran or the browser is not connected.
     */
    public void disConnectBrowser() {
        if (mMediaBrowser != null && mMediaBrowser.isConnected())
            mMediaBrowser.disconnect();
    }

    private MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            // Keep the paused state; drop it while skipping between items
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PAUSED:
                    // The saved paused state is kept until a skip clears it.
                    mPlaybackState = state;
                    break;
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                    mPlaybackState = null;
                    break;
            }

            // Every state reaches the subclass hook, including the playing, stopped and buffering
            // states that the switch leaves alone.
            BaseAudioActivity.this.onMediaStateChanged(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            BaseAudioActivity.this.onMediaChanged(metadata);
        }
    };

    /**
     * Called after the root's children load, on each connect where forPlayingAudio was false.
     */
    public abstract void loadedMedia();

    /**
     * Also called once from onConnected with the controller's current state when forPlayingAudio
     * was set.
     */
    public abstract void onMediaStateChanged(PlaybackStateCompat state);

    /**
     * Also called once from onConnected with the current metadata, which may be null if nothing is
     * loaded.
     */
    public abstract void onMediaChanged(MediaMetadataCompat metadata);

    /**
     * Starts a chapter by its id; the BundleTrans extras carry the book id and the chapter to the
     * service.
     */
    public void handleStart(long bookId, AudioChapter chapter) {
        if (mMediaController != null)
            mMediaController.getTransportControls().playFromMediaId(chapter.id,
                    BundleTrans.getStartBundle(bookId, chapter));
        else
            throw new NullPointerException("MediaController is Null!");
    }

    /**
     * Toggles between playing and paused; any other state, such as stopped or buffering, does
     * nothing, so a fresh start needs handleStart.
     */
    public void handlePlay() {
        if (mMediaController != null) {
            PlaybackStateCompat state = mMediaController.getPlaybackState();
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mMediaController.getTransportControls().pause();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mMediaController.getTransportControls().play();
                    break;
            }
        } else {
            throw new NullPointerException("MediaController is Null!");
        }
    }

    /**
     * canSkipNext gates the skip; when it returns false the call does nothing and throws nothing.
     */
    public void handleNext() {
        if (mMediaController != null) {
            if (canSkipNext()) {
                mMediaController.getTransportControls().skipToNext();
            }
        } else {
            throw new NullPointerException("MediaController is Null!");
        }
    }

    /**
     * Gated by canSkipPrevious in the same way handleNext is gated by canSkipNext.
     */
    public void handlePrevious() {
        if (mMediaController != null) {
            if (canSkipPrevious()) {
                mMediaController.getTransportControls().skipToPrevious();
            }
        } else {
            throw new NullPointerException("MediaController is Null!");
        }
    }

    /**
     * Uses playFromMediaId like handleStart, but its queue-item extras are built from the chapter
     * alone, with no book id.
     */
    public void handleSkipToQueueItem(AudioChapter chapter){
        if (mMediaController != null) {
            mMediaController.getTransportControls().playFromMediaId(chapter.id,
                    BundleTrans.getSkipQueueItemBundle(chapter));
        } else {
            throw new NullPointerException("MediaController is Null!");
        }
    }

    /**
     * Returns the live position, which is already counted from the start of the track, so the
     * saved paused position is not added to it. Unlike the handle methods,
     * this does not check mMediaController and fails with a plain NullPointerException before
     * connection.
     */
    public long getCurrentPosition() {
        return mMediaController.getPlaybackState().getPosition();
    }

    /**
     * A subclass can override this to block handleNext; this version returns true.
     */
    public boolean canSkipNext() {
        //TODO: 判断是否可以跳到下一首
        return true;
    }

    /**
     * A subclass can override this to block handlePrevious; this version returns true.
     */
    public boolean canSkipPrevious() {
        //TODO:判断是否可以跳到上一首
        return true;
    }
}
