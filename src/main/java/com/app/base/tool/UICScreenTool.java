/*
 * Reports screen size and status bar height in pixels. It reads the application context's
 * resources once instance has been called, and Resources.getSystem before that. StatusBarTool
 * shares the Resources overload.
 */
package com.app.base.tool;

import android.content.Context;
import android.content.res.Resources;

/**
 * <br> <b>说明</b><p>
 * 屏幕尺寸（px）：在 Application 中调用 instance(context)，未调用时使用系统资源
 */
public final class UICScreenTool {

    private static Context sContext;

    private UICScreenTool() {
    }

    public static void instance(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity passed here
        // is not held.
        sContext = context.getApplicationContext();
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(resources());
    }

    /**
     * 系统 status_bar_height 尺寸，没有该资源时为 0
     */
    static int getStatusBarHeight(Resources res) {
        // getIdentifier returns 0 when the system has no such resource, and the check maps that
        // case to a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static Resources resources() {
        return sContext != null ? sContext.getResources() : Resources.getSystem();
    }
}
