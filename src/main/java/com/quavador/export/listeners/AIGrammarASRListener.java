/*
 * Grammar recognition callbacks: init and update-completion status codes, speech boundaries,
 * volume, results and errors.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface AIGrammarASRListener {
	void onError(AIError error);

	void onInit(int status);

	void onReadyForSpeech();

	void onBeginningOfSpeech();

	void onUpdateCompleted(int status);

	void onEndOfSpeech();

	void onResults(AIResult result);

	void onRmsChanged(float rmsDB);
}
