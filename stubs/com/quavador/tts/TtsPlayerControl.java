// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import android.content.Context;

/**
 * Plays the chunks of a {@link TtsQueue} one after another.
 */
public interface TtsPlayerControl {

    /**
     * Sets the audio format of the chunks: channel count and sample rate in Hz.
     */
    void init(Context context, int channels, int sampleRate);

    void setQueue(TtsQueue queue);

    void setCallback(TtsCallback callback);

    /**
     * The AudioManager stream to play on.
     */
    void setStreamType(int streamType);

    /**
     * With cache on, played files are kept; otherwise each file is deleted once played.
     */
    void setCacheEnabled(boolean enabled);

    void start();

    void stop();

    void pause();

    void resume();

    void destroy();

    void setVolume(float leftVolume, float rightVolume);
}
