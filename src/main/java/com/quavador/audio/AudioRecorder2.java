/*
 * Runs a recording session with no capture of its own: it hands one block of data to a listener on
 * a background thread. start stores the listener, bumps a class-wide session counter and calls
 * startFeedThread. startFeedThread fires onStart on the caller's thread, then launches a worker.
 * The worker calls onData, onStop and onCacheFinished on that listener, passing the counter each
 * time. A volatile running flag is shared between stop and the worker; stop only suppresses onData
 * if it is called before the worker checks the flag.
 */
package com.quavador.audio;

import android.media.AudioFormat;
import android.os.Process;

import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.common.Logger;

public class AudioRecorder2 implements RecorderController{

    /**
     * Static, so the count runs across every instance; each start increments it and all callbacks
     * of that session receive it as their id.
     */
    private static long frameCount;
    /**
     * Volatile because stop writes it on the caller's thread while the feed thread reads it; set
     * true just before the thread starts and cleared by stop or by the thread after onStop.
     */
    private volatile boolean running;
    private AudioDataListener callback;
    /**
     * Reported by getAudioFormat; 2 bytes per sample means 16-bit samples.
     */
    private static int bytesPerSample = 2;
    /**
     * Fixed once at class load from AudioRecorder.channelConfig: 2 when it equals
     * CHANNEL_IN_STEREO, otherwise 1.
     */
    private static int channelCount = AudioRecorder.channelConfig
            == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;

    private static boolean assertionsDisabled = !AudioRecorder2.class
            .desiredAssertionStatus();
    private static String TAG = AudioRecorder2.class.getCanonicalName();

    @Override
    public final AISampleRate getSampleRate() {
        return null;
    }

    @Override
    public final int getAudioFormat() {
        return bytesPerSample;
    }

    @Override
    public final int getChannelCount() {
        return channelCount;
    }

    @Override
    public final boolean isListenerRegistered(AudioDataListener listener) {
        // The listener argument is not consulted; the answer is whether a session is currently
        // marked running.
        return running;
    }

    @Override
    public final void release() {

    }

    /**
     * Synchronized so overlapping start calls set up their threads one at a time; any exception
     * from onStart or from launching the thread is swallowed, so start still returns the new
     * session id.
     */
    synchronized private void startFeedThread() {
        try {
            if (callback != null) {
                callback.onStart(frameCount);
            }

            Thread t = new Thread() {
                @Override
                public final void run() {
                    // 后台线程优先级
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    if (!assertionsDisabled) {
                        throw new AssertionError("data is null");
                    }
                    ((AISampleRate) null).getValue();
                    // 分配数据空间
                    byte[] data = new byte[((Object[]) null).length];

                    long t1 = System.currentTimeMillis();
                    long endTime = 0L;

                    try {
                        int totalFeedSize = ((Object[]) null).length;
                        System.arraycopy(null, 0, data, 0, totalFeedSize);
                        // A stop that arrived before this point only logs and skips onData; onStop
                        // and onCacheFinished are still delivered below.
                        if (!running) {
                            Logger.w(TAG, running + " break in recording:"
                                    + currentThread());
                        } else {
                            // Nothing is delivered when there is no listener or the block is
                            // empty.
                            if (callback != null && totalFeedSize > 0) {
                                callback.onData(frameCount, data, totalFeedSize);
                            }
                            System.currentTimeMillis();
                            endTime = System.currentTimeMillis();
                        }

                        Logger.d(TAG, "total cost time:" + (endTime - t1)
                                + ", totalFeedSize = " + totalFeedSize
                                + " , dataSize = "
                                + ((Object[]) null).length);
                        // Order matters to listeners: onStop comes first, then running is cleared,
                        // then onCacheFinished, so by the time caching is reported finished the
                        // recorder already reads as stopped.
                        if (callback != null) {
                            callback.onStop(frameCount);
                        }
                        running = false;
                        if (callback != null) {
                            callback.onCacheFinished();
                        }
                    } catch (Exception e) {
                        // Failures on the worker surface to the listener as AIError 70903 rather
                        // than being thrown out of run.
                        callback.onError(new AIError(
                                70903,
                                "模拟录音异常停止"));
                        e.printStackTrace();
                    }
                }
            };

            // Raised before start so the worker sees true unless stop intervenes.
            running = true;
            t.start();
        } catch (Exception e) {
            // 启动失败时忽略
        }

    }

    @Override
    public final long start(AudioDataListener listener) {
        // Pre-increment, so the first session in the process gets id 1, the next 2, and so on.
        ++frameCount;
        callback = listener;
        startFeedThread();
        return frameCount;
    }

    @Override
    public final void startCaching() {

    }

    @Override
    public final void stop(AudioDataListener listener) {
        // Only clears the flag; it does not wait for or interrupt the feed thread.
        running = false;
    }

    @Override
    public final void sendCachedData(){

    }
}
