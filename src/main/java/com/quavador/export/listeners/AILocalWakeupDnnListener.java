/*
 * Local DNN wakeup callbacks: init, wakeup with record id, beam and word, recorder lifecycle,
 * audio, volume, errors, stop.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;

public interface AILocalWakeupDnnListener {

	void onError(AIError error);

	void onInit(int status);

	void onWakeup(String recordId, double beam, String word);

	void onReadyForSpeech();

	void onBufferReceived(byte[] buffer);

	void onRmsChanged(float rmsdB);

	void onRecorderReleased();

	void onWakeupEngineStopped();
}
