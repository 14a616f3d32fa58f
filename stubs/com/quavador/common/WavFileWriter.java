// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.common;

import com.quavador.audio.RecorderController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes 16-bit PCM audio to a WAV file: a 44-byte header whose sizes are filled in by closeWav.
 */
public final class WavFileWriter {

    private static final String TAG = "WavFileWriter";
    private static final int HEADER_SIZE = 44;

    private RandomAccessFile file;
    private final int sampleRate;
    private final int channels;
    private int dataSize;

    /**
     * Opens the file for audio in the recorder's format (16 kHz mono when the recorder does not
     * tell).
     */
    public static WavFileWriter createWavFileWriter(File file, RecorderController recorder) {
        int rate = recorder != null && recorder.getSampleRate() != null ? recorder.getSampleRate().getValue() : 16000;
        int channels = recorder != null ? recorder.getChannelCount() : 1;
        return new WavFileWriter(file, rate, channels);
    }

    public WavFileWriter(File target, int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            file = new RandomAccessFile(target, "rw");
            file.setLength(0);
            file.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            Logger.e(TAG, "cannot open " + target + ": " + e.getMessage());
            file = null;
        }
    }

    public synchronized void writeWavData(byte[] data) {
        if (file == null || data == null) {
            return;
        }
        try {
            file.write(data);
            dataSize += data.length;
        } catch (IOException e) {
            Logger.e(TAG, "write failed: " + e.getMessage());
        }
    }

    /**
     * Writes the header for the audio written so far and closes the file; later writes are
     * dropped.
     */
    public synchronized void closeWav() {
        if (file == null) {
            return;
        }
        try {
            int byteRate = sampleRate * channels * 2;
            file.seek(0);
            file.writeBytes("RIFF");
            file.writeInt(Integer.reverseBytes(36 + dataSize));
            file.writeBytes("WAVEfmt ");
            file.writeInt(Integer.reverseBytes(16));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) channels));
            file.writeInt(Integer.reverseBytes(sampleRate));
            file.writeInt(Integer.reverseBytes(byteRate));
            file.writeShort(Short.reverseBytes((short) (channels * 2)));
            file.writeShort(Short.reverseBytes((short) 16));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes(dataSize));
            file.close();
        } catch (IOException e) {
            Logger.e(TAG, "close failed: " + e.getMessage());
        }
        file = null;
    }
}
