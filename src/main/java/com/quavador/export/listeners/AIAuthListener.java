/*
 * Reports the outcome of authentication: success, or failure with a message.
 */
package com.quavador.export.listeners;

public interface AIAuthListener {

	void onAuthSuccess();

	void onAuthFailed(String msg);
}
