package com.app.base.frame.util.viewlistener;

import android.os.SystemClock;
import android.view.View;

/**
 * <br> <b>说明</b><p>
 * 防重复点击：一次点击生效后，间隔时间内的再次点击被忽略
 */
public class OneTimeClickListener implements View.OnClickListener {

    /**
     * 默认间隔（毫秒）
     */
    public static final long DEFAULT_INTERVAL_MILLIS = 1000;

    private final OnOneTimeClickListener mListener;
    private final long mIntervalMillis;
    // Time from which the next click is accepted; 0 lets the first click through.
    private long mNextClickTime;

    public OneTimeClickListener(OnOneTimeClickListener listener) {
        this(listener, DEFAULT_INTERVAL_MILLIS);
    }

    /**
     * Protected so that subclasses can pass their own interval in milliseconds.
     */
    protected OneTimeClickListener(OnOneTimeClickListener listener, long intervalMillis) {
        mListener = listener;
        mIntervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime ignores wall-clock changes, so setting the clock cannot block or release
        // clicks.
        long now = SystemClock.elapsedRealtime();
        // Only an accepted click moves the window, so ignored clicks do not extend the wait.
        if (now < mNextClickTime) {
            return;
        }
        // With 1000 ms, a click accepted at 5000 means clicks are ignored until 6000.
        mNextClickTime = now + mIntervalMillis;
        mListener.onOneTimeClick(v);
    }

    public interface OnOneTimeClickListener {
        void onOneTimeClick(View v);
    }
}
