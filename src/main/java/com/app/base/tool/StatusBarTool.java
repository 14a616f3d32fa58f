/*
 * Adjusts an Activity window's status bar through window flags and decor-view system UI bits.
 * setStatusBarColor only paints the bar. translucentStatusBar adds the layout-fullscreen and
 * layout-stable bits and paints the bar transparent, so content draws beneath it; setStatusBar
 * clears those bits again and then paints. setStatusBarMode toggles only the light-status-bar bit,
 * so it combines with either layout. The protected constructor allows subclasses alongside the
 * lazily created shared instance.
 */
package com.app.base.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <br> <b>说明</b><p>
 * 状态栏工具：颜色、透明（内容延伸到状态栏下）、文字深浅、高度
 */
public class StatusBarTool {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StatusBarTool sInstance;

    protected StatusBarTool() {
    }

    public static StatusBarTool getInstance() {
        if (sInstance == null) {
            synchronized (StatusBarTool.class) {
                if (sInstance == null) {
                    sInstance = new StatusBarTool();
                }
            }
        }
        return sInstance;
    }

    /**
     * 同 getInstance()
     */
    public static StatusBarTool instance() {
        return getInstance();
    }

    /**
     * 设置状态栏颜色，不改变内容布局
     */
    public void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent-status flag would override the color set here, so it is cleared. The
        // window must also draw system bar backgrounds for the color to show at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 设置状态栏颜色，并让内容回到状态栏下方（取消 translucentStatusBar 的效果）
     */
    public void setStatusBar(Activity activity, int color) {
        View decor = activity.getWindow().getDecorView();
        // Masking with the complement clears only these two bits and keeps the rest, such as the
        // light-status-bar bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        setStatusBarColor(activity, color);
    }

    /**
     * 透明状态栏，内容从屏幕顶部开始绘制
     */
    public void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * @param darkText true 深色（黑色）文字图标，false 浅色（白色）；Android 6.0 以下不支持，不做处理
     */
    public void setStatusBarMode(Activity activity, boolean darkText) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is only available from API 23 (M), so earlier versions
        // leave the flags untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit changes, so a translucent layout set before stays as it is.
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏高度（px）
     */
    public int getStatusBarHeight(Context context) {
        // Delegates to the package-private UICScreenTool helper, passing this context's resources.
        return UICScreenTool.getStatusBarHeight(context.getResources());
    }
}
