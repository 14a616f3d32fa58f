package com.app.base.frame.util.viewlistener;

import android.view.View;

/**
 * <br> <b>说明</b><p>
 * 防重复点击的 View.OnClickListener 包装：一次点击生效后，limitSeconds 秒内的再次点击被忽略
 */
public class OnSingleClickListener extends OneTimeClickListener {

    /**
     * 默认间隔 1 秒
     */
    public OnSingleClickListener(View.OnClickListener clickListener) {
        // Uses the one-second DEFAULT_INTERVAL_MILLIS.
        super(clickListener::onClick);
    }

    /**
     * @param limitSeconds 两次生效点击的最小间隔（秒）
     */
    public OnSingleClickListener(View.OnClickListener clickListener, int limitSeconds) {
        // Seconds become milliseconds as a long, so 3 gives 3000; 0 lets every click through.
        super(clickListener::onClick, limitSeconds * 1000L);
    }
}
