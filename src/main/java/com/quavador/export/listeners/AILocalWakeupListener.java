/*
 * Local wakeup callbacks: init, wakeups with record id, integer confidence, word and a last flag,
 * speech boundaries, recorder lifecycle, audio, volume and errors.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;

public interface AILocalWakeupListener {

	void onError(AIError error);

	void onInit(int status);

	void onWakeup(String recordId, int confidence, String wakeupWord, boolean isLast);

	void onBeginningOfSpeech();

	void onReadyForSpeech();

	void onEndOfSpeech();

	void onBufferReceived(byte[] buffer);

	void onRmsChanged(float rmsdB);

	void onRecorderReleased();
}
