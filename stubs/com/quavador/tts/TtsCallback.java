// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import com.quavador.AIError;

/**
 * Events of the synthesizer and the player. They arrive on the main thread.
 */
public interface TtsCallback {

    /**
     * Playback of an utterance began.
     */
    void onStart();

    /**
     * Playback of an utterance ended.
     */
    void onComplete();

    void onRecorderError(AIError error);

    /**
     * Result of the engine's start: 0 when it is ready, -1 when it is not.
     */
    void onSpeakStatus(int status);

    /**
     * After each played chunk: the chunks played, the chunks queued in all, and whether the
     * utterance is done.
     */
    void onProgress(int chunkIndex, int totalChunks, boolean complete);
}
