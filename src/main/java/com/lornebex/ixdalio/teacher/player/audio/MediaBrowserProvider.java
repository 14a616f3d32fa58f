/*
 * Single-method contract through which a caller hands out its MediaBrowserCompat instance.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.support.v4.media.MediaBrowserCompat;

/**
 * 提供已连接（或正在连接）AudioService 的媒体浏览器
 */
public interface MediaBrowserProvider {

    MediaBrowserCompat getMediaBrowser();
}
