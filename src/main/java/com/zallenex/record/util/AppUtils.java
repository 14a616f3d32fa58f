package com.zallenex.record.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 应用的版本名，取不到时返回空串
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for basic package info only, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string means no name was available, so callers need no null check for this
            // case.
            return "";
        }
    }
}
