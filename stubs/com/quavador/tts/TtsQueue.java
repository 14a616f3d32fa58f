// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import java.util.LinkedList;

/**
 * Chunks waiting for the player, in order.
 */
public final class TtsQueue {

    private final LinkedList<TtsChunk> chunks = new LinkedList<TtsChunk>();

    public synchronized void add(TtsChunk chunk) {
        chunks.add(chunk);
    }

    public synchronized void clear() {
        chunks.clear();
    }

    /**
     * Takes the next chunk, or null when none is left.
     */
    synchronized TtsChunk poll() {
        return chunks.poll();
    }

    /**
     * The next chunk without taking it, or null when none is left.
     */
    synchronized TtsChunk peek() {
        return chunks.peek();
    }

    /**
     * The count of chunks holding audio.
     */
    synchronized int size() {
        int n = 0;
        for (TtsChunk chunk : chunks) {
            if (chunk.getFile() != null) {
                n++;
            }
        }
        return n;
    }
}
