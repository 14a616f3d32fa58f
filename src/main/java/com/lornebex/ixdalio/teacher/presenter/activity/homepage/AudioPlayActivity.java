/*
 * Plays an audio book by connecting to AudioService through MediaBrowserCompat, then mirrors the
 * session's playback state and metadata onto AudioPlayView and drives the session through its
 * TransportControls. inCreate works out the book id and either reuses the shared
 * AudioUtil.audioInfo, connecting straight away with forPlayingAudio set, or asks the model for
 * it, in which case onSuccess caches the result, connects and auto-plays. While the session is
 * playing, a one-thread scheduler posts a progress update to the main thread every second; that
 * update extrapolates the position and saves it. AudioUtil.audioInfo is shared across screens and
 * is cleared on leaving only when nothing is playing. mTransportControls stays null until the
 * browser connects, so the click handlers check it first.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AudioChapterBean;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.AudioPlayModel;
import com.lornebex.ixdalio.teacher.net.request.RequestAddBook;
import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;
import com.lornebex.ixdalio.teacher.player.audio.AudioSPUtil;
import com.lornebex.ixdalio.teacher.player.audio.AudioService;
import com.lornebex.ixdalio.teacher.player.audio.AudioUtil;
import com.lornebex.ixdalio.teacher.presenter.dialog.AudioAddBookDialog;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressTask;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioTask;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.AudioPlayView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Presenter that pairs AudioPlayModel for requests with AudioPlayView for the UI; the model's
 * results come back through onSuccess.
 */
public class AudioPlayActivity extends ActivityPresenter<AudioPlayModel, AudioPlayView> {

    /**
     * Filled from the "book_shelf_bean" extra; when present, its basic book id replaces the
     * "audio_book_id" extra.
     */
    private BookShelfBean mBookShelfBean;
    private String audioBookId;//基础书id
    public static final String EXTRA_CURRENT_MEDIA_DESCRIPTION = "CURRENT_MEDIA_DESCRIPTION";

    /**
     * 进度条更新
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 1000;
    /**
     * Both intervals are milliseconds, so the first tick comes one second after scheduling and
     * then one every second.
     */
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;
    /**
     * The background thread only triggers ticks and never touches views. After inDestroy shuts it
     * down, scheduleSeekBarUpdate schedules nothing.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Repeating task for the current play period; it is cancelled before every new schedule and on
     * every pause-like state.
     */
    private ScheduledFuture<?> mScheduleFuture;
    /**
     * Created while the activity is built on the main thread, so posted progress updates run there
     * and may change views.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * 数据相关
     */
    private ResponseAudioInfo mAudioInfo;
    private MediaControllerCompat mMediaController;
    private MediaControllerCompat.TransportControls mTransportControls;
    /**
     * Last state reported by the session, kept so updateProgress can extrapolate between state
     * callbacks.
     */
    private PlaybackStateCompat mLastPlaybackState;

    private MediaBrowserCompat mMediaBrowser;

    /**
     * True when the screen reuses the book already in AudioUtil.audioInfo; initMediaController or
     * autoPlay clears it after pulling the current state into the UI once.
     */
    private boolean forPlayingAudio = false;


    public static void newInstance(Activity context, String audioBookId) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("audio_book_id", audioBookId);
        context.startActivity(intent);
    }

    /**
     * With no extras audioBookId is empty, so inCreate shows whatever AudioUtil.audioInfo holds,
     * if it is non-null.
     */
    public static void newInstance(Activity context) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        context.startActivity(intent);
    }

    public static void newInstance(Activity context, BookShelfBean mBookShelfBean) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("book_shelf_bean", mBookShelfBean);
        context.startActivity(intent);
    }


    /**
     * Connecting is asynchronous; the session token arrives later through
     * mBrowserConnectionCallback.onConnected.
     */
    private void initBrowser() {
        mMediaBrowser = new MediaBrowserCompat(
                this, new ComponentName(this, AudioService.class),
                mBrowserConnectionCallback, null);
        mMediaBrowser.connect();
    }

    /**
     * Registers the controller callback so later state and metadata changes flow into
     * updatePlaybackState and updateDuration. On RemoteException the controls stay null and the
     * guarded click handlers do nothing.
     */
    protected void onMediaBrowserConnected(MediaSessionCompat.Token token) {
        try {
            mMediaController = new MediaControllerCompat(this, token);
            MediaControllerCompat.setMediaController(this, mMediaController);
            mTransportControls = mMediaController.getTransportControls();
            mMediaController.registerCallback(mMediaControllerCallback);
            initMediaController();
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only when reusing a loaded book, the session's current state and metadata are read directly
     * so the UI matches at once instead of waiting for the next change.
     */
    private void initMediaController() {
        PlaybackStateCompat playbackState = mMediaController.getPlaybackState();
        if (forPlayingAudio) {
            //如果当前进入界面的书籍和正在播放的书籍一致，就更新ui
            forPlayingAudio = false;
            updatePlaybackState(playbackState);
            updateDuration(mMediaController.getMetadata());
        }
    }


    /**
     * 更新DURATION
     *
     * @param metadata
     */
    private void updateDuration(MediaMetadataCompat metadata) {
        // Null metadata leaves the view as it was.
        if (metadata == null) {
            return;
        }
        // The media id becomes the play id that updateProgress saves progress under and autoPlay
        // starts from.
        AudioSPUtil.instance().setPlayID(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        // The duration is cast to int and becomes the seek bar maximum that updateProgress
        // compares against.
        getViewRef().setMaxPosition((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        getViewRef().setCurChapterName(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));


        getViewRef().setCurPlayItem(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        getViewRef().notifyNextLastIcon(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));

    }


    /**
     * Only PLAYING shows the playing icon and starts polling; paused, stopped, none, buffering and
     * error stop polling. Any other state is still stored for extrapolation but leaves the UI
     * unchanged.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        DLog.e("" + state.toString());
        mLastPlaybackState = state;
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            getViewRef().setPlayPause(true);
            scheduleSeekBarUpdate();
        } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            stopSeekBarUpdate();
            getViewRef().setPlayPause(false);
        } else if (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_NONE) {
            stopSeekBarUpdate();
            getViewRef().setPlayPause(false);
        } else if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {//缓冲中
            stopSeekBarUpdate();
            getViewRef().setPlayPause(false);
        } else if (state.getState() == PlaybackStateCompat.STATE_ERROR) {//资源不可用
            stopSeekBarUpdate();
            getViewRef().setPlayPause(false);
            UICToast.instance().showNormalToast("资源不可用");

        }

    }


    /**
     * The stored position is exact only at its last update time, so while playing it is advanced
     * by the elapsed time times the speed. Example: position 30000, updated 2000 ms ago, speed
     * 1.0, gives 32000.
     */
    private void updateProgress() {
        if (mLastPlaybackState == null) {
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            long timeDelta = SystemClock.elapsedRealtime() -
                    mLastPlaybackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
            // Reaching the seek bar maximum pins the bar at the end, stops the session and the
            // polling, and skips the progress save.
            if (currentPosition >= getViewRef().getMaxPosition()) {
                getViewRef().setCurPosition(getViewRef().getMaxPosition());
                mTransportControls.stop();
                stopSeekBarUpdate();
                getViewRef().setPlayPause(false);
                return;
            }
            // Saved on every one-second tick while playing, keyed by the current play id.
            AudioProgressTask.instance().saveProgressAuto(AudioSPUtil.instance().getPlayID(), currentPosition);//进行进度保存
        }

        // In non-playing states the stored position is shown as it is, without extrapolation.
        if (isViewAttached()) {
            getViewRef().setCurPosition(currentPosition);
        }
    }

    private void scheduleSeekBarUpdate() {
        // Cancelling first means repeated PLAYING callbacks never stack two repeating tasks.
        stopSeekBarUpdate();
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Posting hands the update to the main-thread handler.
                            mHandler.post(mUpdateProgressTask);
                        }
                    }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL, TimeUnit.MILLISECONDS);
        }
    }

    private void stopSeekBarUpdate() {

        if (mScheduleFuture != null) {
            // cancel(false) lets a tick that is already running finish, and an update already
            // posted to the handler may still run once.
            mScheduleFuture.cancel(false);
        }
    }

    /**
     * Only successful connection is handled; it passes the session token on to build the
     * controller.
     */
    private MediaBrowserCompat.ConnectionCallback mBrowserConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            //链接成功
            onMediaBrowserConnected(mMediaBrowser.getSessionToken());
        }
    };


    private MediaControllerCompat.Callback mMediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    DLog.e("onPlaybackStateChanged");
                    updatePlaybackState(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    DLog.e("onMetadataChanged");
                    updateDuration(metadata);
                }
            };


    @Override
    public Class<AudioPlayView> getRootViewClass() {
        return AudioPlayView.class;
    }

    @Override
    public Class<AudioPlayModel> getRootModelClass() {
        return AudioPlayModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // The shelf bean is read only when the extra is present; otherwise the field is reset to
        // null.
        if (getIntent().getSerializableExtra("book_shelf_bean") != null) {
            mBookShelfBean = (BookShelfBean) getIntent().getSerializableExtra("book_shelf_bean");
        } else {
            mBookShelfBean = null;
        }

        audioBookId = getIntent().getStringExtra("audio_book_id");
        if (mBookShelfBean != null) {
            // The shelf bean is synced before its basic book id replaces audioBookId.
            AudioTask.init().syncToServer(mBookShelfBean);
            audioBookId = mBookShelfBean.getBasicBookId();
        }

        //与正在播放的书籍一致时直接复用已有数据，否则重新请求
        if (TextUtils.isEmpty(audioBookId) && AudioUtil.audioInfo != null) {
            mAudioInfo = AudioUtil.audioInfo;
            getViewRef().setInfo(mAudioInfo);
            initBrowser();
            forPlayingAudio = true;

        } else if (mBookShelfBean != null && AudioUtil.audioInfo != null && (mBookShelfBean.getBasicBookId().equals(AudioUtil.audioInfo.data.audioListenId))) {
            mAudioInfo = AudioUtil.audioInfo;
            getViewRef().setInfo(mAudioInfo);
            initBrowser();
            forPlayingAudio = true;

        } else if (!TextUtils.isEmpty(audioBookId) && AudioUtil.audioInfo != null && audioBookId.equals(AudioUtil.audioInfo.data.audioListenId)) {
            mAudioInfo = AudioUtil.audioInfo;
            getViewRef().setInfo(mAudioInfo);
            initBrowser();
            forPlayingAudio = true;

        } else {
            // The requested info arrives in onSuccess, which connects the browser and starts
            // playback.
            forPlayingAudio = false;
            getModelRef().getAudioInfoById(audioBookId);
        }

        // Clicks on these views are dispatched to onClick.
        bindSingleTimeClickListener(new int[]{R.id.iv_play, R.id.iv_next, R.id.iv_last, R.id.iv_title_right, R.id.iv_title_back});

        getViewRef().getPlaySeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the session, so setCurPosition calls from
                // updateProgress do not feed back into seekTo.
                if (fromUser) {
                    mTransportControls.seekTo(progress);
                    getViewRef().setCurrentPositionTxtWhenPause(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        getViewRef().getAudioPlayChapterAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder helper, int position) {
                super.onClick(helper, position);

                AudioChapterBean audioChapterBean = getViewRef().getAudioPlayChapterAdapter().getItem(position);
                if (mTransportControls == null) {
                    UICToast.instance().showNormalToast("音乐服务未就绪");
                    return;
                }
                // The chapter's contentId serves as the session media id.
                mTransportControls.playFromMediaId(audioChapterBean.contentId, null);// 这里路径 mediaId／url
            }
        });
    }

    /**
     * Releases the service connection whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_play: {
                if (mMediaController == null) {
                    return;
                }
                // The button toggles according to the session state: paused or stopped plays,
                // starts polling and logs event 3428, while playing or buffering pauses. Other
                // states do nothing.
                final PlaybackStateCompat stateObj = mMediaController.getPlaybackState();
                if (stateObj != null) {
                    final int state = stateObj.getState();
                    switch (state) {
                        case PlaybackStateCompat.STATE_PAUSED:
                        case PlaybackStateCompat.STATE_STOPPED:
                            mTransportControls.play();
                            scheduleSeekBarUpdate();
                            MobRecord.getInstance().onEventApp(new MobLogBean("3428"));
                            LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3428"));
                            break;
                        case PlaybackStateCompat.STATE_PLAYING:
                        case PlaybackStateCompat.STATE_BUFFERING:
                            mTransportControls.pause();
                            stopSeekBarUpdate();
                            break;
                    }
                }
            }
            break;

            case R.id.iv_next: {
                DLog.e("[iv_next]" + (mTransportControls != null));
                if (mTransportControls != null) {

                    mTransportControls.skipToNext();// 这里如果是随机或者顺序的统一使用Skip
                }
            }
            break;

            case R.id.iv_last: {
                DLog.e("[iv_last]" + (mTransportControls != null));
                if (mTransportControls != null) {
                    mTransportControls.skipToPrevious();// 这里如果是随机或者顺序的统一使用Skip
                }
            }
            break;

            // Event 1009 is recorded when the view still reports the book as not shelved, since
            // that status changes only when onSuccess gets the add result.
            case R.id.iv_title_right:
                addBookShelf();
                if (!getViewRef().isBookAlreadyInShelf()) {
                    MobRecord.getInstance().onEvent("1009");
                }
                break;
            case R.id.iv_title_back:
                back();
                break;
        }
    }

    /**
     * The back key goes through back() so the shelf prompt can appear, and the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * A shelved book notifies its progress and leaves; the shared info is cleared when not playing
     * so the next open fetches it again. An unshelved book shows the add dialog instead.
     */
    private void back() {
        if (getViewRef().isBookAlreadyInShelf()) {//如果是已经加入书架了

            AudioProgressTask.instance().notifyProgressAuto(mAudioInfo.data.audioListenId, mAudioInfo.data.bookId);

            if (!getViewRef().isPlaying())//停止播放时清空
                AudioUtil.audioInfo = null;

            finish();
        } else {
            showAddBookDialog();
        }
    }

    /**
     * If playing, the service and the cached info survive, so reopening with no extras shows that
     * book again; otherwise both are released.
     */
    @Override
    protected void inDestroy() {
        super.inDestroy();
        //移除播放器相关
        if (!getViewRef().isPlaying()) {
            AudioUtil.audioInfo = null;
            AudioService.stopAudioPlayService(this);
        }

        // After shutdown, scheduleSeekBarUpdate no longer schedules anything.
        mExecutorService.shutdown();

        if (mMediaController != null) {
            mTransportControls = null;
            mMediaController.unregisterCallback(mMediaControllerCallback);
            mMediaController = null;
        }
    }


    @Override
    public <T> void onSuccess(T result) {
        if (result instanceof ResponseAudioInfo) {
            mAudioInfo = (ResponseAudioInfo) result;
            // Cached for reuse by later screens opened for the same book or with no extras.
            AudioUtil.audioInfo = mAudioInfo;
            AudioProgressTask.instance().syncProgressAutoByNew();
            getViewRef().setInfo(mAudioInfo);
            initBrowser();
            autoPlayNewMediaByEnter();

        } else if (result instanceof String) {
            if ("add_book_shelf_success".equals((String) result)) {
                getViewRef().notifyAddBookStatus(true);
                UICToast.instance().showNormalToast("成功加入书架~");

                // Marks the cached info as shelved so it carries that status when reused.
                if (AudioUtil.audioInfo != null) {
                    AudioUtil.audioInfo.data.bookshelf = true;
                }
            }
        }
    }

    /**
     * 播放器就绪，播放呢，点击的是新书
     */
    private void autoPlayNewMediaByEnter() {
        // Unsubscribing first means only this callback reacts when the "Audio_Media" children
        // load.
        mMediaBrowser.unsubscribe("Audio_Media");// 先unsubscribe再进行subscribe操作
        mMediaBrowser.subscribe("Audio_Media", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                super.onChildrenLoaded(parentId, children);
                autoPlay();
            }
        });
    }

    /**
     * Starts the stored play id and resumes from the saved time when it is positive; example:
     * currentAudioTime 45000 seeks to 45 s.
     */
    private void autoPlay() {

        //如果是新书籍，直接播放头条
        mTransportControls.playFromMediaId(AudioSPUtil.instance().getPlayID(), null);
        if (mAudioInfo.data.currentAudioTime > 0) {
            mTransportControls.seekTo(mAudioInfo.data.currentAudioTime);
        }
        if (forPlayingAudio) {
            forPlayingAudio = false;

            if (mMediaController.getMetadata() != null)
                updateDuration(mMediaController.getMetadata());

            if (mMediaController.getPlaybackState() != null)
                updatePlaybackState(mMediaController.getPlaybackState());
        }
        // Polling starts for buffering as well as playing, because the controls were just told to
        // play.
        if (mMediaController.getPlaybackState() != null && (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING || mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING)) {// 加个对缓冲态的处理
            scheduleSeekBarUpdate();
        }


    }


    /**
     * Without loaded info the screen closes at once. In the dialog, choice 0 leaves, clearing the
     * shared info unless playing, and choice 1 adds the book to the shelf.
     */
    private void showAddBookDialog() {
        if (mAudioInfo == null || mAudioInfo.data == null) {
            finish();
            return;
        }
        AudioAddBookDialog.instance().show(this, mAudioInfo.data.audioListenId, (dialog, which) -> {
            if (which == 0) {
                if (!getViewRef().isPlaying())//（停止播放）且（没书架）==》清空
                    AudioUtil.audioInfo = null;
                finish();
            } else if (which == 1) {
                addBookShelf();
            }
        });

    }

    /**
     * The add request is sent only for a book the view reports as not yet shelved, and the event
     * 1022 log records its audio listen id.
     */
    private void addBookShelf() {//加入书架
        if (mAudioInfo == null || mAudioInfo.data == null) {
            return;
        }
        if (!getViewRef().isBookAlreadyInShelf()) {
            LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1022", mAudioInfo.data.audioListenId));
            getModelRef().addBookToShelf(new RequestAddBook(mAudioInfo.data.audioListenId, 2, mAudioInfo.data.bookId));//1单本 2听力
        }

    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
