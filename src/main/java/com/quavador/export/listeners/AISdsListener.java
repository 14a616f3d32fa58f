/*
 * Spoken dialog callbacks with the same set as the recognition listener: init, speech and recorder
 * lifecycle, volume, audio, results, errors and non-OneShot.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface AISdsListener {

	void onError(AIError error);

	void onBeginningOfSpeech();

	void onEndOfSpeech();

	void onInit(int status);

	void onReadyForSpeech();

	void onRmsChanged(float rmsdB);

	void onResults(AIResult results);

	void onBufferReceived(byte[] buffer);

	void onNotOneShot();

	void onRecorderReleased();
}
