/*
 * Holds one process-wide ResponseAudioInfo in a static field.
 */
package com.lornebex.ixdalio.teacher.player.audio.data;

import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;

public class AudioInfoSave {

    public static ResponseAudioInfo audioInfo;

}
