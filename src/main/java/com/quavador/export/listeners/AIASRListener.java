/*
 * Callbacks of a speech recognizer: init status, speech and recorder lifecycle, volume, raw audio,
 * results, errors and a non-OneShot signal; the mixed engine's adapter drives each one.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;
import com.quavador.AIResult;

/**
 * 语音识别接口
 */
public interface AIASRListener {
	void onError(AIError aiError);

	void onBeginningOfSpeech();

	void onEndOfSpeech();

	void onInit(int status);

	void onReadyForSpeech();

	void onRmsChanged(float rmsDB);

	void onResults(AIResult result);

	/**
	 * 录音数据回调
	 *
	 * @param buffer
	 *            录音数据
	 */
	void onBufferReceived(byte[] buffer);

	/**
	 * 录音机释放
	 */
	void onRecorderReleased();

	/**
	 * 非OneShot时回调
	 */
	void onNotOneShot();
}
