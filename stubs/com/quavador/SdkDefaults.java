// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador;

import android.media.AudioFormat;

/**
 * Defaults of the SDK's audio settings.
 */
public final class SdkDefaults {

    /**
     * Channel configuration the recorder opens the microphone with: mono.
     */
    public static final int AUDIO_QUALITY = AudioFormat.CHANNEL_IN_MONO;

    private SdkDefaults() {
    }
}
