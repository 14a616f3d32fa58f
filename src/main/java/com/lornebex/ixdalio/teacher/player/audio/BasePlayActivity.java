/*
 * Base activity that owns a MediaBrowserCompat connection to AudioService and exposes it through
 * MediaBrowserProvider. Subclasses call initBrowser first, then connectMediaPlayer and
 * disConnectMediaPlayer, which do nothing until the browser exists. On each successful connection
 * the session token is passed to onMediaBrowserConnected, where a subclass can build its
 * controller.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.content.ComponentName;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.fragment.app.FragmentActivity;

/**
 * 提供了 MediaBrowser 的回调服务
 * 操作 MediaBrowser 的连接和断开
 */
public abstract class BasePlayActivity extends FragmentActivity implements MediaBrowserProvider {

    /**
     * Null until initBrowser runs, so getMediaBrowser returns null before then.
     */
    private MediaBrowserCompat mMediaBrowser;

    //初始化媒体浏览器
    protected void initBrowser() {
        // 创建 媒体音频播放服务连接器
        // new ComponentName 封装指定的包应用程序中的类的名称
        mMediaBrowser = new MediaBrowserCompat(BasePlayActivity.this,
                new ComponentName(BasePlayActivity.this, AudioService.class),
                mMediaConnectionCallback,
                null); // optional Bundle
    }

    protected void connectMediaPlayer(){
        if(mMediaBrowser==null){
            return;
        }
        mMediaBrowser.connect();
    }

    protected void disConnectMediaPlayer(){
        if(mMediaBrowser==null){
            return;
        }
        mMediaBrowser.disconnect();
    }

    /**
     * Empty hook; subclasses override it to receive the session token once the browser connects.
     */
    protected void onMediaBrowserConnected(MediaSessionCompat.Token token){
    }
    /**
     * 媒体浏览服务器连接回调
     */
    private final MediaBrowserCompat.ConnectionCallback mMediaConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        /**
         * 当连接成功
         */
        @Override
        public void onConnected() {
            // Reads the token from mMediaBrowser, which is only valid while connected, so the hook
            // must be called from here and not earlier.
            super.onConnected();
            // 获取媒体会话的令牌
            // 通过 onMediaBrowserConnected 发送出去，以便回调之后获取媒体会话 MediaController
            onMediaBrowserConnected(mMediaBrowser.getSessionToken());
        }
    };

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

}
