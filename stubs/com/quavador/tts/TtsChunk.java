// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import java.io.File;

/**
 * A piece of an utterance: its text and the WAV file holding its audio. A chunk without a file
 * marks the end of the utterance.
 */
public final class TtsChunk {

    private final String text;
    private final File file;

    public TtsChunk(String text, File file) {
        this.text = text;
        this.file = file;
    }

    public String getText() {
        return text;
    }

    public File getFile() {
        return file;
    }
}
