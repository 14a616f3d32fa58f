/*
 * Static helper that creates a MessageReceiver for an activity, filters it for connectivity
 * changes and the app's message action, and later unregisters it. Only the most recently
 * registered receiver is kept, so registering again overwrites the reference to the earlier one.
 */
package com.lornebex.ixdalio.teacher.presenter.receiver.message;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class MessageUtils {
    private static MessageReceiver messageReceiver;
    /**
     * Each call builds a new receiver with a single listener and registers it on the given
     * activity.
     */
    public static void registerListener(Activity activity, MessageReceiver.MessageReceiverListener listener) {
        messageReceiver = new MessageReceiver();
        messageReceiver.addListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(MessageReceiver.ACTION_RECEIVER_MESSAGE);
        activity.registerReceiver(messageReceiver, filter);
    }

    public static void unRegisterListener(Activity activity) {
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered on this
        // activity; the catch absorbs that, for example on a second unregister call.
        try {
            if (activity != null && messageReceiver != null) {
                // The listener is cleared before unregistering, so a broadcast already being
                // delivered finds no listener to call.
                messageReceiver.removeListeners();
                activity.unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
