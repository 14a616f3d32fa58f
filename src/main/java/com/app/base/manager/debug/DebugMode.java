/*
 * Turns on WebView remote content debugging when a compile-time flag is set, reached through a
 * lazily created shared instance.
 */
package com.app.base.manager.debug;

import android.os.Build;
import android.webkit.WebView;

/**
 * <br> <b>说明</b><p>
 * 调试模式
 */

public final class DebugMode {

    /**
     * debug模式
     */
    private static final boolean isDebug = false;

    /**
     * Volatile, so the double-checked locking in newInstance never publishes a half-built object.
     */
    private static volatile DebugMode debugMode = null;


    public static DebugMode newInstance() {
        if (debugMode == null) {
            synchronized (DebugMode.class) {
                if (debugMode == null) {
                    debugMode = new DebugMode();
                }
            }
        }
        return debugMode;
    }


    /**
     * 私有化
     */
    private DebugMode() {
    }


    /**
     * 调试
     */
    public void debug() {
        // With isDebug fixed at false, this branch never runs and debug() has no effect.
        if (isDebug) {
            openWebViewDebug();
        }
    }


    /**
     * 开启webview调试
     */
    private void openWebViewDebug() {
        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

}
