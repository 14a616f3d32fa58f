package com.app.base.tool.timecount;

/**
 * <br> <b>说明</b><p>
 * 倒计时回调（主线程），时间单位毫秒
 */
public interface TimeCountWatcher {

    /**
     * 开始时与每次计时时回调
     *
     * @param countDownTime 剩余时间
     * @param passTime      已过时间
     * @param total         总时间
     */
    void onProgress(long countDownTime, long passTime, long total);

    /**
     * 被 stop() 停止，countDownTime 为停止时的剩余时间
     */
    void onStop(long countDownTime);

    /**
     * 被 pause() 暂停，countDownTime 为暂停时的剩余时间
     */
    void onPause(long countDownTime);

    /**
     * 倒计时走完
     */
    void onEnd();
}
