/*
 * Synthesis callbacks: init status, progress with index, time and last flag, and per-utterance
 * ready, completion and errors.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;

/**
 * 语音合成回调接口
 */
public interface AITTSListener {
	void onError(String utteranceId, AIError error);

	void onInit(int status);

	void onProgress(int index, int time, boolean isLast);

	void onReady(String utteranceId);

	void onCompletion(String utteranceId);
}
