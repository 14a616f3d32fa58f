/*
 * Turns two kinds of broadcast into one listener callback: the app's own message action always
 * triggers it, while connectivity changes trigger it only when a network is available and more
 * than 5 seconds have passed since the last accepted change.
 */
package com.lornebex.ixdalio.teacher.presenter.receiver.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.common.util.NetworkUtils;

public class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVER_MESSAGE = "eink.teacher.intent.action.RECEIVER_MESSAGE";
    /**
     * Time of the last accepted connectivity refresh; starting at 0 lets the first connectivity
     * change pass the 5 s check.
     */
    private long startTime = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(ACTION_RECEIVER_MESSAGE, intent.getAction())) {
            notifyStateToAll();
        } else if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
            // Example: with startTime at 10000 ms, a change at 14000 is ignored (4000 ≤ 5000), but
            // one at 15001 with a network up is accepted.
            long currentTime = System.currentTimeMillis();
            //过滤无网络的情况
            if (currentTime - startTime > 5000 && NetworkUtils.isNetworkAvailabe(context)) {
                startTime = currentTime;
                notifyStateToAll();
            }
        }
    }
    public interface MessageReceiverListener {
        void updateMessage();
    }

    /**
     * Only one listener is held, so each addListener call replaces the previous one.
     */
    protected MessageReceiverListener listener;

    public void addListener(MessageReceiverListener listener) {
        this.listener = listener;
    }

    public void removeListeners() {
        listener = null;
    }

    private void notifyStateToAll() {
        if (listener != null) {
            listener.updateMessage();
        }
    }
}
