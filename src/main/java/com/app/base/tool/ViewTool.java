/*
 * Static View helper that changes a view's margins in place.
 */
package com.app.base.tool;

import android.view.View;
import android.view.ViewGroup;

/**
 * <br> <b>说明</b><p>
 * View 工具
 */
public final class ViewTool {

    private ViewTool() {
    }

    /**
     * 设置外边距（px）；布局参数不是 MarginLayoutParams 时不做处理
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view's layout params may be null before it is attached. null also fails instanceof, so
        // that case is skipped as well.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            // Changing the params object alone does not schedule a layout pass, so requestLayout
            // is needed.
            view.requestLayout();
        }
    }
}
