// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.quavador.AIError;
import com.quavador.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

/**
 * Plays the WAV chunks of its queue on an AudioTrack from a worker thread, until the queue is
 * empty or a chunk without a file comes. A file that cannot be read ends playback with error
 * 72204.
 */
public final class TtsPlayer implements TtsPlayerControl {

    private static final String TAG = "TtsPlayer";
    private static final int ERR_READ = 72204;
    private static final int WAV_HEADER_SIZE = 44;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int channels = 1;
    private int sampleRate = 16000;
    private int streamType = AudioManager.STREAM_MUSIC;
    private volatile boolean cacheEnabled;
    private volatile float leftVolume = 1f;
    private volatile float rightVolume = 1f;
    private TtsQueue queue;
    private volatile TtsCallback callback;
    private volatile AudioTrack track;
    /**
     * The thread playing now; a worker that is no longer this one stops.
     */
    private volatile Thread worker;

    @Override
    public void init(Context context, int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    @Override
    public void setQueue(TtsQueue queue) {
        this.queue = queue;
    }

    @Override
    public void setCallback(TtsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public synchronized void start() {
        stop();
        Thread thread = new Thread(this::play, TAG);
        worker = thread;
        thread.start();
    }

    @Override
    public synchronized void stop() {
        worker = null;
        AudioTrack t = track;
        if (t != null) {
            try {
                t.pause();
                t.flush();
            } catch (IllegalStateException e) {
                Logger.w(TAG, "stop: " + e.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        AudioTrack t = track;
        if (t != null) {
            t.pause();
        }
    }

    @Override
    public void resume() {
        AudioTrack t = track;
        if (t != null) {
            t.play();
        }
    }

    @Override
    public void destroy() {
        stop();
        callback = null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        AudioTrack t = track;
        if (t != null) {
            t.setStereoVolume(leftVolume, rightVolume);
        }
    }

    @SuppressWarnings("deprecation")
    private void play() {
        Thread self = Thread.currentThread();
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        AudioTrack t = new AudioTrack(streamType, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
        t.setStereoVolume(leftVolume, rightVolume);
        track = t;
        t.play();
        post(TtsCallback::onStart);
        int played = 0;
        TtsChunk chunk;
        while (worker == self && (chunk = queue.poll()) != null && chunk.getFile() != null) {
            final File file = chunk.getFile();
            if (!write(t, file, self)) {
                worker = null;
                post(cb -> cb.onRecorderError(new AIError(ERR_READ, "缓存文件读取失败: " + file)));
                break;
            }
            if (!cacheEnabled) {
                file.delete();
            }
            final int index = ++played;
            final int total = played + queue.size();
            TtsChunk next = queue.peek();
            final boolean complete = next == null || next.getFile() == null;
            post(cb -> cb.onProgress(index, total, complete));
        }
        track = null;
        t.release();
        if (worker == self) {
            worker = null;
            post(TtsCallback::onComplete);
        }
    }

    /**
     * Writes the PCM data after the WAV header to the track.
     *
     * @return false when the file cannot be read
     */
    private boolean write(AudioTrack t, File file, Thread self) {
        try (InputStream in = new FileInputStream(file)) {
            if (in.skip(WAV_HEADER_SIZE) < WAV_HEADER_SIZE) {
                return false;
            }
            byte[] buffer = new byte[4096];
            int n;
            while (worker == self && (n = in.read(buffer)) > 0) {
                t.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.w(TAG, "read failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Hands an event to the callback on the main thread.
     */
    private void post(final Consumer<TtsCallback> event) {
        mainHandler.post(() -> {
            TtsCallback cb = callback;
            if (cb != null) {
                event.accept(cb);
            }
        });
    }
}
