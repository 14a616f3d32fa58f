// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIEngine;
import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.DeviceInfo;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.common.WavFileWriter;

import java.io.File;
import java.util.Arrays;

/**
 * Synthesizes text with the native engine and plays it. The engine sends the audio of an
 * utterance as binary frames, which are written to a WAV file and, after the empty frame that
 * ends them, played by a {@link TtsPlayer}. Without the engine library the engine cannot be
 * created: onSpeakStatus reports -1, and every synthesis ends in error 70902.
 */
public final class TtsSynthesizer implements AIEngine.aiengine_callback {

    private static final String TAG = "TtsSynthesizer";

    private final TtsCallback callback;
    private final Context context;
    private final AIEngine engine = new AIEngine();
    private final TtsPlayer player = new TtsPlayer();
    private final TtsQueue queue = new TtsQueue();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the native engine exists.
     */
    private boolean ready;
    /**
     * Open while an utterance is being synthesized.
     */
    private WavFileWriter writer;
    private File file;
    private boolean keepFile;
    private String text;
    private String recordId;

    /**
     * Creates the engine from the config, which must hold its context; the result comes to
     * onSpeakStatus.
     */
    public TtsSynthesizer(TtsCallback callback, AIConfig config) {
        this.callback = callback;
        this.context = config.getContext();
        ready = engine.newEngine(config.toString(), context) != 0;
        player.init(context, 1, AISampleRate.SAMPLE_RATE_16K.getValue());
        player.setQueue(queue);
        player.setCallback(callback);
        final int status = ready ? AIConstant.OPT_SUCCESS : AIConstant.OPT_FAILED;
        mainHandler.post(() -> callback.onSpeakStatus(status));
    }

    public void speak(TtsEngineBase params) {
        synthesize(params);
    }

    /**
     * Stops what is playing and synthesizes the params' text into their save path (a temporary
     * file when none is set, deleted once played).
     */
    public synchronized void synthesize(TtsEngineBase params) {
        stop();
        if (!params.isAvailable()) {
            Logger.w(TAG, "nothing to synthesize");
            return;
        }
        if (!ready) {
            report(new AIError(70902, "无法启动引擎!"));
            return;
        }
        text = params.getRefText();
        keepFile = !TextUtils.isEmpty(params.getSavePath());
        file = keepFile ? new File(params.getSavePath()) : new File(Util.getExternalCacheDir(context), "tts.wav");
        player.setStreamType(params.getStreamType());
        writer = new WavFileWriter(file, AISampleRate.SAMPLE_RATE_16K.getValue(), 1);
        recordId = engine.start(params.toString(), this);
        if (recordId == null) {
            writer.closeWav();
            writer = null;
            report(new AIError(70902, "无法启动引擎!"));
        }
    }

    /**
     * Engine callback for the running utterance: an error reply, an audio frame, or the empty
     * frame that ends the audio.
     */
    @Override
    public synchronized int run(byte[] id, int type, byte[] data, int size) {
        if (writer == null || !new String(id).trim().equals(recordId)) {
            return -1;
        }
        byte[] bytes = Arrays.copyOf(data, size);
        if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
            String json = Util.newUTF8String(bytes);
            if (DeviceInfo.isErrorMessage(json)) {
                writer.closeWav();
                writer = null;
                report(new AIError(json, recordId));
            }
        } else if (size > 0) {
            writer.writeWavData(bytes);
        } else {
            writer.closeWav();
            writer = null;
            queue.clear();
            queue.add(new TtsChunk(text, file));
            queue.add(new TtsChunk(null, null));
            player.setCacheEnabled(keepFile);
            player.start();
        }
        return 0;
    }

    public synchronized void stop() {
        if (writer != null) {
            engine.cancel();
            writer.closeWav();
            writer = null;
        }
        player.stop();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    /**
     * Frees the engine and the player; the synthesizer cannot be used afterwards.
     */
    public synchronized void destroy() {
        stop();
        player.destroy();
        if (ready) {
            engine.delete();
            ready = false;
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    private void report(final AIError error) {
        Logger.w(TAG, error.toString());
        mainHandler.post(() -> callback.onRecorderError(error));
    }
}
