/*
 * Stand-in for Umeng's com.umeng.commonsdk.UMConfigure; no package registry serves the Umeng SDK.
 * This replacement sends and records nothing outside the app.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Set-up calls of the statistics SDK; each one is accepted and dropped.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }

    /**
     * Nothing is printed here, unlike Umeng, which then writes its SDK log to Logcat.
     */
    public static void setLogEnabled(boolean enable) {
    }
}
