/*
 * Listener for whether audio is playing; AudioService reports true on start and false on stop.
 */
package com.lornebex.ixdalio.teacher.player.audio;

public interface AudioPlayStatusCallback {
    void onPlay(boolean isPlaying);
}
