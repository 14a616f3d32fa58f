// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador;

/**
 * Sample rates the recorder, the engine and the player work with.
 */
public enum AISampleRate {
    SAMPLE_RATE_16K(16000);

    private final int value;

    AISampleRate(int value) {
        this.value = value;
    }

    /**
     * @return the rate in Hz
     */
    public final int getValue() {
        return value;
    }
}
