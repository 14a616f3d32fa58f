/*
 * Callbacks a recorder reports to: start with its record id, status, stop and errors.
 */
package com.quavador.audio;

import com.quavador.AIError;

public interface RecorderCallback {
	void onStarted(long recordId);
    void onStatus(int bufferSize, int status, boolean bluetoothOn);
    void onStopped();
    void onRecorderError(AIError error);
}
