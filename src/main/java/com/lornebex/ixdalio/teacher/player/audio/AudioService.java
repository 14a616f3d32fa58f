/*
 * Background media service that wires MusicProvider, QueueManager, LocalPlayback and
 * PlaybackManager to a MediaSession, so browser clients and media-button intents can drive
 * playback. onCreate builds these pieces in order. PlaybackManager then reports back through the
 * PlaybackServiceCallback methods, which activate the session, forward state and tell one static
 * listener whether audio is playing. A weakly referencing handler stops the service 30 seconds
 * after a start command or a playback stop, unless audio is playing by then. onDestroy clears the
 * shared AudioUtil and AudioSPUtil play data before it releases the session.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.player.audio.notification.MediaNotificationManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 音频播放服务类，负责处理音频播放的广播请求和创建 MediaSession。
 */
public class AudioService extends MediaBrowserServiceCompat implements PlaybackManager.PlaybackServiceCallback {
    // 播放完成后，等待播放结束的时间
    private static final int STOP_DELAY = 30000;

    // 音乐目录提供者，创建媒体原数据
    private MusicProvider mMusicProvider;
    // 音频通知
    private MediaNotificationManager mMediaNotificationManager;
    private MediaSessionCompat mMediaSession;

    /**
     * Holds only a weak reference, so pending delayed messages do not keep a destroyed service
     * reachable.
     */
    private final DelayedStopHandler mDelayedStopHandler = new DelayedStopHandler(this);
    private PlaybackManager mPlaybackManager;

    /**
     * Static, so a later registration replaces an earlier one, and the listener stays set after
     * the service is destroyed.
     */
    private static AudioPlayStatusCallback mPlayStatusCallback;

    public static void registerPlayStatusCallback(AudioPlayStatusCallback callback) {
        mPlayStatusCallback = callback;
    }

    public void notifyPlayStatus(boolean isPlaying) {
        if (mPlayStatusCallback != null) {
            mPlayStatusCallback.onPlay(isPlaying);
        }
    }

    public static void stopAudioPlayService(Context context){
        context.stopService(new Intent(context, AudioService.class));
    }

    /**
     * 播放通知常量
     * ACTION_CMD 表示一些常见的Intent
     * CMD_NAME 表示 Intent的命令的 名称 （传递过来的值）, 例如 CMD_PAUSE, CMD_STOP_CASTING
     * CMD_PAUSE 表示 暂停音频播放
     * CMD_STOP_CASTING 表示 音频停止播放
     * EXTRA_CONNECTED_CAST 示已连接到named设备转向设备
     */
    public static final String CMD_NAME = "CMD_NAME";
    public static final String CMD_PAUSE = "CMD_PAUSE";
    public static final String CMD_STOP_CASTING = "CMD_STOP_CASTING";
    /**
     * Intents with this action are handled in onStartCommand itself; there only CMD_PAUSE has an
     * effect, and any other command value is ignored.
     */
    public static final String ACTION_CMD = "com.example.android.uamp.ACTION_CMD";
    public static final String EXTRA_CONNECTED_CAST = "com.example.android.uamp.CAST_NAME";

    /**
     * 创建 服务
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 加载 本地音频数据实例
        mMusicProvider = new MusicProvider();

        // 播放队列管理器
        QueueManager queueManager = new QueueManager(mMusicProvider, new QueueManager.MetadataUpdateListener() {
            // 元数据更新相关函数回调
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                //更新媒体会话播放元素
                mMediaSession.setMetadata(metadata);
            }

            // These callbacks read mPlaybackManager and mMediaSession as fields, which are only
            // assigned further down in onCreate, so the queue must not report changes before that
            // point.
            @Override
            public void onMetadataRetrieveError() {
                /**
                 * 当无法获取音频文件信息时
                 * 更新PlaybackState状态
                 */
                DLog.e("AUDIO", "[ERROR]");
                mPlaybackManager.updatePlaybackState("获取音频数据失败");
            }

            public void onCurrentQueueIndexUpdated(int queueIndex) {
                mPlaybackManager.handlePlayRequest(false);
            }

            public void onQueueUpdated(String title,
                                       List<MediaSessionCompat.QueueItem> newQueue) {
                mMediaSession.setQueue(newQueue);
                mMediaSession.setQueueTitle(title);
            }
        });

        LocalPlayback playback = new LocalPlayback(this, mMusicProvider);
        // PlaybackManager gets this service as its PlaybackServiceCallback; that is how
        // onPlaybackStart, onPlaybackStop and onPlaybackStateUpdated below are reached.
        mPlaybackManager = new PlaybackManager(playback, this, queueManager);

        // Start a new MediaSession
        // 创建一个 媒体会话, 该会话负责处理 音频播放请求
        mMediaSession = new MediaSessionCompat(this, "AudioService");

        //将MediaSession令牌设置到MediaBrowserService，这样MediaSession的Callback会被调用到
        setSessionToken(mMediaSession.getSessionToken());
        // Transport controls from connected controllers and from media buttons are routed to
        // PlaybackManager's callback; the flags request both kinds of input.
        mMediaSession.setCallback(mPlaybackManager.getMediaSessionCallback());
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Extras 就像是 Intent 中的附加值
        Bundle extras = new Bundle();
        mMediaSession.setExtras(extras);

        // 播放管理器更新播放状态
        mPlaybackManager.updatePlaybackState(null);

        // If this construction fails, creation of the service is aborted with an
        // IllegalStateException that carries the RemoteException as its cause.
        try {
            // 通知 管理器
            mMediaNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // The intent can be null when the system recreates this START_STICKY service; in that case
        // only the stop timer is re-armed.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(CMD_NAME);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    mPlaybackManager.handlePauseRequest();
                }
            } else {
                //其他 Intent
                //通过 intent 来控制 播放，暂停，停止，跳转
                MediaButtonReceiver.handleIntent(mMediaSession, startIntent);
            }
        }
        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        // 超时结束服务
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Every start command restarts the 30 second timer, and clearing earlier messages first
        // keeps at most one stop check pending.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears the shared audio info and the stored ids first, so other code sees no current
        // track once the service ends.
        AudioUtil.audioInfo = null;
        AudioSPUtil.instance().resetPlayData();
        // Service is being killed, so make sure we release our resources
        mPlaybackManager.handleStopRequest(null);
        mMediaNotificationManager.stopNotification();

        // Dropping pending messages keeps the handler from calling stopSelf on a service that is
        // already being destroyed.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Always release the MediaSession to clean up resources
        mMediaSession.release();
    }

    /**
     * 返回媒体浏览的根节点
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid,
                                 Bundle rootHints) {
        // Every client gets the same fixed root id and no extras; the package name and uid are not
        // checked.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(String parentId,
                               Result<List<MediaBrowserCompat.MediaItem>> result) {
        DLog.e("[onLoadChildren]");
        // Media is reloaded on every request, and the same children are returned whatever parentId
        // is.
        mMusicProvider.retrieveLocalMedia();
        result.sendResult(mMusicProvider.getChildren());
    }

    // 播放开始回调
    @Override
    public void onPlaybackStart() {
        DLog.e("[onPlaybackStart]");
        // Cancels the pending stop check so a playing service is not stopped. It then starts
        // itself so that it keeps running after the bound clients disconnect.
        notifyPlayStatus(true);

        // 更新媒体会话状态
        mMediaSession.setActive(true);
        // 清除所有消息
        mDelayedStopHandler.removeCallbacksAndMessages(null);

        // The service needs to continue running even after the bound client
        // (usually a MediaController) disconnects, otherwise the music playback
        // will stop.
        // Calling startService(Intent) will keep the service running until it
        // is explicitly killed.
        startService(new Intent(getApplicationContext(), AudioService.class));
    }

    // 启动通知
    @Override
    public void onNotificationRequired() {
        mMediaNotificationManager.startNotification();
    }

    // 停止播放回调
    @Override
    public void onPlaybackStop() {
        DLog.e("[onPlaybackStop]");
        notifyPlayStatus(false);
        // 更新媒体会话状态
        mMediaSession.setActive(false);

        // 超时结束服务
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Arms the same 30 second check, so an idle service ends unless playback resumes first;
        // stopForeground(true) also removes the notification.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);

        // 退出前台状态并移除通知
        stopForeground(true);
    }

    // 更新 MediaSession 的PlaybackState
    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        mMediaSession.setPlaybackState(newState);
    }

    /**
     * Message contents are ignored; any message simply runs the idle check.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<AudioService> mWeakReference;

        private DelayedStopHandler(AudioService service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioService service = mWeakReference.get();
            // Returns without stopping when the service is gone, when PlaybackManager has no
            // playback, or when audio is playing, so only an idle service stops itself.
            if (service == null || service.mPlaybackManager.getPlayback() == null) {
                return;
            }

            // Check if the playback is playing
            if (service.mPlaybackManager.getPlayback().isPlaying()) {
                return;
            }

            //Stopping service!
            service.stopSelf();
        }
    }

}
