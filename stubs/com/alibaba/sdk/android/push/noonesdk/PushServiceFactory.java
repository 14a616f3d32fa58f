/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory; no package registry serves the SDK, and
 * there is no push service to reach.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Holds the app's push service; init must run first (in the Application).
 */
public class PushServiceFactory {

    private static CloudPushService sService;

    public static void init(Context context) {
        sService = new CloudPushService();
    }

    /** null before init. */
    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
