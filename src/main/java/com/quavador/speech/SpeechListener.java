/*
 * Callback set for a speech session's lifecycle, results, errors, raw audio buffers and volume
 * levels, with one method for each event.
 */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface SpeechListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onReady();

    void onStart();

    void onStop();

    void onCancel();

    void onProgress(int percentage);

    void onResult(AIResult nbest);

    void onError(AIError error);

    void onAudioData(byte[] data);

    void onVolumeChanged(float volume);

}
