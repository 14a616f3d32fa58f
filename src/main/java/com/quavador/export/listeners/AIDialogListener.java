/*
 * Declares the same ten callback signatures as AIASRListener: init status, speech and recorder
 * lifecycle, volume, audio, results, errors and the non-OneShot signal.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;
import com.quavador.AIResult;

/**
 * 统一结果接口
 */
public interface AIDialogListener {
	void onError(AIError error);

	void onBeginningOfSpeech();

	void onEndOfSpeech();

	void onInit(int status);

	void onReadyForSpeech();

	void onRmsChanged(float rmsdB);

	void onResults(AIResult results);

	/**
	 * 录音数据回调
	 *
	 * @param buffer
	 *            录音数据
	 */
	void onBufferReceived(byte[] buffer);

	/**
	 * 非OneShot时回调
	 */

	void onNotOneShot();

	/**
	 * 录音机释放
	 */
	void onRecorderReleased();
}
