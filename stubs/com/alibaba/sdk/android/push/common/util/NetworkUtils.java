/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.common.util.NetworkUtils; no package registry serves the SDK, and
 * there is no push service to reach.
 */
package com.alibaba.sdk.android.push.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check.
 */
public class NetworkUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailabe(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
