/*
 * Listener callbacks for an int status, two argument-free events, an AIError and time progress.
 */
package com.quavador.tts;

import com.quavador.AIError;

public interface j {
    void a(int status);

    void a_();

    void b();

    void a(AIError error);

    void a_(int currentTime, int totalTime, boolean isRefTextTTSFinished);

}
