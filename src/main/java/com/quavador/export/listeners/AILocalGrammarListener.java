/*
 * Local grammar callbacks: init status, errors, and updates reporting grammar and slot.
 */
package com.quavador.export.listeners;

import com.quavador.AIError;

/**
 * 本地语法识别回调
 */
public interface AILocalGrammarListener {
	void onError(AIError error);

	void onInit(int status);

	void onUpdateCompleted(String grammar, String slot);
}
