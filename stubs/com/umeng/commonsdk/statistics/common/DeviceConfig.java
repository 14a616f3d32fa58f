/*
 * Stand-in for Umeng's com.umeng.commonsdk.statistics.common.DeviceConfig; no package registry
 * serves the Umeng SDK. This replacement sends and records nothing outside the app.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers shown in the app's test-device log line.
 */
public class DeviceConfig {

    /** The device's ANDROID_ID. */
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps cannot read the MAC address; Android answers every app with this fixed value. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
