/*
 * Countdown driven by a main-looper Handler. start reports the full total, then each posted tick
 * adds up to one interval to the elapsed time and either reports progress or, on reaching the
 * total, calls onEnd. pause and stop cancel the pending tick and report the remaining time. Only
 * start resumes counting, and it begins again from the full total.
 */
package com.app.base.tool.timecount;

import android.os.Handler;
import android.os.Looper;

/**
 * <br> <b>说明</b><p>
 * 倒计时：在主线程每秒回调一次进度，走完回调 onEnd
 */
public class TimeCounter {

    /**
     * 计时间隔（毫秒）
     */
    public static final long INTERVAL = 1000;

    /**
     * Bound to the main looper, so ticks and watcher callbacks run on the main thread whichever
     * thread built the counter.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mTotal;
    private final TimeCountWatcher mWatcher;
    private long mPassTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamping keeps mPassTime from passing mTotal. Example with a total of 2500: start
            // reports 2500 left, the ticks at 1000 and 2000 report 1500 and 500, and the third
            // tick, posted 500 later, calls onEnd. A total of 0 posts a zero-delay tick that ends
            // at once.
            mPassTime = Math.min(mPassTime + INTERVAL, mTotal);
            if (mPassTime >= mTotal) {
                mRunning = false;
                mWatcher.onEnd();
            } else {
                mWatcher.onProgress(mTotal - mPassTime, mPassTime, mTotal);
                scheduleNext();
            }
        }
    };

    /**
     * @param total 总时长（毫秒）
     */
    public TimeCounter(long total, TimeCountWatcher watcher) {
        mTotal = total;
        mWatcher = watcher;
    }

    /**
     * 从总时长重新开始计时
     */
    public void start() {
        // Removing any pending tick first stops a restart from running two tick chains at the same
        // time.
        mHandler.removeCallbacks(mTick);
        mPassTime = 0;
        mRunning = true;
        mWatcher.onProgress(mTotal, 0, mTotal);
        scheduleNext();
    }

    /**
     * 暂停计时；未在计时时不做处理
     */
    public void pause() {
        if (mRunning) {
            halt();
            // The remaining time only counts ticks that have fired, so time elapsed since the last
            // tick is not deducted.
            mWatcher.onPause(mTotal - mPassTime);
        }
    }

    /**
     * 停止计时；未在计时时不做处理
     */
    public void stop() {
        if (mRunning) {
            halt();
            mWatcher.onStop(mTotal - mPassTime);
        }
    }

    private void halt() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    // The last step is shorter when the total is not a whole number of intervals.
    private void scheduleNext() {
        mHandler.postDelayed(mTick, Math.min(INTERVAL, mTotal - mPassTime));
    }
}
