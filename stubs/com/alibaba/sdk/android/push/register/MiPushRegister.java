/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.register.MiPushRegister; no package registry serves the SDK, and
 * there is no push service to reach.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Registration with the vendor's own push channel; the stand-in has no vendor channel, so it does
 * nothing.
 */
public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
