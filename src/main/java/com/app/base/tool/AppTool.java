/*
 * Process-wide singleton that holds the Application passed to setAppTool. NetworkTool and
 * UICSpTool read that Application through getApplication. getAppVersionName and getDate build
 * their results fresh on each call.
 */
package com.app.base.tool;

import android.app.Application;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <br> <b>说明</b><p>
 * 应用工具：持有 Application（在 Application.onCreate 中 setAppTool），提供版本名与当前时间
 */
public final class AppTool {

    /**
     * volatile, so the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AppTool sInstance;

    private Application mApplication;

    private AppTool() {
    }

    public static AppTool getInstance() {
        if (sInstance == null) {
            synchronized (AppTool.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // creating two instances.
                if (sInstance == null) {
                    sInstance = new AppTool();
                }
            }
        }
        return sInstance;
    }

    public void setAppTool(Application application) {
        mApplication = application;
    }

    /**
     * setAppTool 之前为 null
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 当前应用的版本名，取不到时为空串
     */
    public String getAppVersionName() {
        // This dereferences mApplication, so a call made before setAppTool throws
        // NullPointerException rather than returning the empty string.
        try {
            String name = mApplication.getPackageManager()
                    .getPackageInfo(mApplication.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, and that case is also turned
            // into the empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public String getDate() {
        // A new formatter is made on each call because SimpleDateFormat instances must not be
        // shared across threads. The time comes out in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
