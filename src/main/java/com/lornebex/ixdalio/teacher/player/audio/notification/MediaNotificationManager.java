/*
 * Shows a media-style notification for the service's session, built from the session's current
 * metadata and playback state read through a MediaControllerCompat. startNotification creates or
 * refreshes the notification and registers a controller callback the first time. While the state
 * is PLAYING the service goes to the foreground with the notification; otherwise it is posted as
 * an ordinary one. The callback, or an explicit stopNotification, unregisters the callback,
 * cancels the notification and leaves the foreground.
 */
package com.lornebex.ixdalio.teacher.player.audio.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.player.audio.ResourceHelper;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.AudioPlayActivity;

/**
 * 音频播放通知：显示当前章节和播放/暂停按钮，点击打开播放界面
 * 播放中作为前台通知，暂停时为普通通知，停止、出错时移除
 */
public class MediaNotificationManager {

    private static final int NOTIFICATION_ID = 412;
    private static final int REQUEST_CODE = 100;
    // StarApplication 创建的通知渠道
    private static final String CHANNEL_ID = "1";

    private final MediaBrowserServiceCompat mService;
    private final MediaControllerCompat mController;
    private final NotificationManagerCompat mNotificationManager;
    private final int mNotificationColor;

    /**
     * True from the first startNotification that built a notification until the next
     * stopNotification. It keeps the controller callback registered at most once per cycle.
     */
    private boolean mStarted = false;

    /**
     * 须在服务设置会话令牌之后创建
     */
    public MediaNotificationManager(MediaBrowserServiceCompat service) throws RemoteException {
        mService = service;
        mController = new MediaControllerCompat(service, service.getSessionToken());
        mNotificationManager = NotificationManagerCompat.from(service);
        mNotificationColor = ResourceHelper.getThemeColor(service, R.attr.colorPrimary, Color.DKGRAY);
    }

    /**
     * 按会话当前的元数据和状态显示或更新通知
     */
    public void startNotification() {
        Notification notification = createNotification();
        // With no metadata or state yet, nothing is shown and the callback is not registered, so a
        // later call can still start it.
        if (notification == null) {
            return;
        }
        if (!mStarted) {
            mController.registerCallback(mCb);
            mStarted = true;
        }
        // Both branches use one id, so each call replaces the previous notification instead of
        // adding another.
        if (isPlaying(mController.getPlaybackState())) {
            mService.startForeground(NOTIFICATION_ID, notification);
        } else {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void stopNotification() {
        if (mStarted) {
            mStarted = false;
            mController.unregisterCallback(mCb);
        }
        // Cancel and stopForeground(true) run even when not started, so a repeated call still
        // clears the notification and the foreground state.
        mNotificationManager.cancel(NOTIFICATION_ID);
        mService.stopForeground(true);
    }

    private final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            int s = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
            // BUFFERING is kept along with playing and paused, so a rebuffer does not remove the
            // notification. STOPPED, ERROR, NONE or a null state end it.
            if (s != PlaybackStateCompat.STATE_PLAYING && s != PlaybackStateCompat.STATE_PAUSED
                    && s != PlaybackStateCompat.STATE_BUFFERING) {
                stopNotification();
            }
        }
    };

    private static boolean isPlaying(PlaybackStateCompat state) {
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    private Notification createNotification() {
        MediaMetadataCompat metadata = mController.getMetadata();
        PlaybackStateCompat state = mController.getPlaybackState();
        if (metadata == null || state == null) {
            return null;
        }
        boolean playing = isPlaying(state);
        MediaDescriptionCompat description = metadata.getDescription();
        // The single action toggles: while playing it sends ACTION_PAUSE through the media button
        // receiver, otherwise ACTION_PLAY. setShowActionsInCompactView(0) keeps that action in the
        // collapsed view, and setOngoing(playing) lets the user swipe the notification away only
        // when not playing.
        return new NotificationCompat.Builder(mService, CHANNEL_ID)
                .addAction(playing ? R.drawable.ic_audio_pause : R.drawable.ic_audio_play,
                        playing ? "暂停" : "播放",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(mService,
                                playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0)
                        .setMediaSession(mService.getSessionToken()))
                .setColor(mNotificationColor)
                .setSmallIcon(R.drawable.ic_logo)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .build();
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(mService, AudioPlayActivity.class);
        // SINGLE_TOP reuses the player screen if it is already on top. The fixed request code with
        // FLAG_UPDATE_CURRENT keeps one pending intent that each rebuild refreshes.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(mService, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
