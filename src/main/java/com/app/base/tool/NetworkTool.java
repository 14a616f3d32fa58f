/*
 * Reports connectivity using the ConnectivityManager of the Application held by AppTool, so
 * AppTool.setAppTool must run first.
 */
package com.app.base.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <br> <b>说明</b><p>
 * 网络状态工具
 */
public final class NetworkTool {

    private NetworkTool() {
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvaliable() {
        ConnectivityManager cm = (ConnectivityManager) AppTool.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the info is null, giving false. A network that exists
        // but is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
