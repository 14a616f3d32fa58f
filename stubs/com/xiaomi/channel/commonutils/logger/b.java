/*
 * Stand-in for part of the Xiaomi push SDK (com.xiaomi.channel.commonutils.logger.b); no package
 * registry serves the SDK. The tree's misc/b.java logs its errors here.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/**
 * The SDK's logger.
 */
public class b {

    public static void a(Throwable t) {
        Log.e("MiPush", t.toString(), t);
    }
}
