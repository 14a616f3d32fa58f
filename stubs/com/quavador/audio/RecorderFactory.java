// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.audio;

import com.quavador.AISampleRate;

/**
 * Creates the recorder the speech engines read the microphone through.
 */
public final class RecorderFactory {

    /**
     * Frame length the recorder delivers audio in, in ms.
     */
    private static final int FRAME_MS = 100;

    private RecorderFactory() {
    }

    /**
     * A microphone recorder at the given rate that stops after maxRecordSeconds. The channel
     * count is fixed by {@link AudioRecorder#channelConfig}, so channels is not used.
     */
    public static RecorderController create(AISampleRate rate, int channels, int maxRecordSeconds) {
        final AudioRecorder recorder = new AudioRecorder(rate, FRAME_MS, maxRecordSeconds);
        return new RecorderController() {
            @Override
            public long start(AudioDataListener listener) {
                return recorder.start(listener);
            }

            @Override
            public void stop(AudioDataListener listener) {
                recorder.stop(listener);
            }

            @Override
            public boolean isListenerRegistered(AudioDataListener listener) {
                return recorder.isListenerRegistered(listener);
            }

            @Override
            public void release() {
                recorder.release();
            }

            @Override
            public void startCaching() {
                recorder.startCaching();
            }

            @Override
            public void sendCachedData() {
                recorder.sendCachedData();
            }

            @Override
            public AISampleRate getSampleRate() {
                return recorder.getSampleRate();
            }

            @Override
            public int getChannelCount() {
                return AudioRecorder.getChannelCount();
            }

            @Override
            public int getAudioFormat() {
                return AudioRecorder.getAudioFormat();
            }
        };
    }
}
