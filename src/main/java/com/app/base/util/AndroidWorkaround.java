/*
 * Keeps a content view's height equal to the bottom edge of the window's visible frame. The
 * constructor registers a global layout listener on the view, and each layout pass recomputes that
 * edge and resizes the view only when it has changed. assistActivity just creates the instance,
 * which stays reachable through the listener. checkDeviceHasNavigationBar reads a system boolean
 * resource.
 */
package com.app.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * <br> <b>说明</b><p>
 * 解决底部虚拟导航栏遮挡内容的问题: 内容高度始终跟随窗口可见区域的底边
 */
public class AndroidWorkaround {

    private final View mContent;
    private int mUsableHeightPrevious;

    private AndroidWorkaround(View content) {
        mContent = content;
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeContent);
    }

    /**
     * @param content 一般为 findViewById(android.R.id.content)
     */
    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private void possiblyResizeContent() {
        Rect r = new Rect();
        mContent.getWindowVisibleDisplayFrame(r);
        // Uses the bottom edge rather than r.height(), so the area above r.top is still counted: a
        // frame with top 72 and bottom 1800 gives 1800, not 1728.
        int usableHeightNow = r.bottom;
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        // Comparing with the last applied height means requestLayout fires only on a change, so
        // the layout pass it causes does not repeat the resize. A view whose params are still null
        // is skipped and handled on a later pass.
        if (usableHeightNow != mUsableHeightPrevious && params != null) {
            params.height = usableHeightNow;
            mContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 设备是否显示虚拟导航栏(读系统配置 config_showNavigationBar)
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource is absent, and that case counts as no
        // navigation bar.
        return id > 0 && res.getBoolean(id);
    }
}
