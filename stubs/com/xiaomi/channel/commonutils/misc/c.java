/*
 * Stand-in for part of the Xiaomi push SDK (com.xiaomi.channel.commonutils.misc.c); no package
 * registry serves the SDK. The tree's misc/b.java posts its job messages here.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of b: message 0 runs a job's a() (before its work), message 1 its c()
 * (after).
 */
class c extends Handler {

    c(b owner, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        b.b_2 job = (b.b_2) msg.obj;
        if (msg.what == 0) {
            job.a();
        } else if (msg.what == 1) {
            job.c();
        }
    }
}
