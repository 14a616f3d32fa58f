// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.tts;

import android.media.AudioManager;
import android.text.TextUtils;

import com.quavador.AISampleRate;
import com.quavador.DeviceInfo;
import com.quavador.cloud.CloudParams;

import org.json.JSONObject;

/**
 * Base of the synthesis parameters (local TtsParams, CloudTtsParams). The request keys go into
 * params; the save path and the stream type are for the player.
 */
public abstract class TtsEngineBase extends CloudParams {

    private String savePath;
    private int streamType = AudioManager.STREAM_MUSIC;

    /**
     * "native" for the local engine.
     */
    public final void setEngineParam(String engineParam) {
        DeviceInfo.put(params, "engineParam", engineParam);
    }

    public final void setName(String name) {
        setCoreName(name);
    }

    public final void setUserId(String userId) {
        DeviceInfo.put(params, "userId", userId);
    }

    public final void setAudioType(String audioType) {
        DeviceInfo.put(params, "audioType", audioType);
    }

    public final void setServiceType(String serviceType) {
        DeviceInfo.put(params, "serviceType", serviceType);
    }

    public final void setTextType(String textType) {
        DeviceInfo.put(params, "textType", textType);
    }

    public final void setSampleRate(AISampleRate sampleRate) {
        DeviceInfo.put(params, "sampleRate", sampleRate.getValue());
    }

    /**
     * WAV file the synthesized audio is kept in; without one it goes to a temporary file.
     */
    public final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public final String getSavePath() {
        return savePath;
    }

    public final void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public final int getStreamType() {
        return streamType;
    }

    /**
     * The text to speak; parameter classes that keep it as their voice name need not override.
     */
    public String getRefText() {
        return getVoiceName();
    }

    /**
     * The voice: the resource set with setRes.
     */
    public String getVoiceName() {
        return params.optString("res", null);
    }

    public boolean isUseStream() {
        return false;
    }

    /**
     * Whether there is text to synthesize.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(getRefText());
    }

    public final JSONObject toJSON() {
        return getParams();
    }
}
