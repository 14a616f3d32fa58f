/*
 * Holds the audio format description sent with cloud requests as a JSONObject, built up by setters
 * that each write one key. The constructor fills in mono, wav, 2-byte samples, 16 kHz and a
 * timeout of 100. Sample rate is kept both as the enum, for getSampleRate, and as its numeric
 * value inside the JSON.
 */
package com.quavador.cloud;

import com.quavador.AISampleRate;
import com.quavador.DeviceInfo;
import com.quavador.SdkDefaults;

import org.json.JSONObject;

/**
 * the AudioConfig class
 * 
 * Wav pcm 数据参数配置类
 */
public final class AudioConfig {
    /**
     * Not applied by the constructor; the quality key stays absent until setQuality is called.
     */
    public final static int DEFAULT_QUALITY = SdkDefaults.AUDIO_QUALITY;

    /**
     * Live object returned by getParams, so later setter calls change what earlier callers hold.
     */
    private JSONObject params;
    private AISampleRate sampleRate;
    private int timeout;

    /**
     * 构造方法
     */
    public AudioConfig() {
        // Defaults: channel 1, audioType "wav", sampleBytes 2, sampleRate from SAMPLE_RATE_16K,
        // timeout 100.
        params = new JSONObject();
        DeviceInfo.put(params, "channel", 1);
        setAudioType("wav");
        DeviceInfo.put(params, "sampleBytes", 2);
        setSampleRate(AISampleRate.SAMPLE_RATE_16K);
        timeout = 100;
    }

    /**
     * 设置原始音频的格式（mp3,speex,encrypt,pcm,wav)
     * 
     * @param audioType
     *            原始音频的格式（mp3,speex,encrypt,pcm,wav)
     */
    public final void setAudioType(String audioType) {
        DeviceInfo.put(params, "audioType", audioType);
    }

    /**
     * 设置音频编码质量
     * 
     * @param quality
     *            编码质量
     */
    public final void setQuality(int quality) {
        DeviceInfo.put(params, "quality", quality);
    }

    /**
     * 设置压缩格式
     * 
     * @param compress
     *            raw, mh
     */
    public final void setCompress(String compress) {
        DeviceInfo.put(params, "compress", compress);
    }

    /**
     * 设置通道数
     */
    public final void setChannels(int channels) {
        DeviceInfo.put(params, "channel", channels);
    }

    /**
     * 获取通道数
     */
    public final int getChannels() {
        // Falls back to 1 when the key is missing or not numeric.
        return params.optInt("channel", 1);
    }

    /**
     * 设置音频编码
     */
    public final void setEncoding(String encoding) {
        DeviceInfo.put(params, "encoding", encoding);
    }

    /**
     * 设置采样率
     * 
     * @param sampleRate
     *            采样率
     */
    public final void setSampleRate(AISampleRate sampleRate) {
        this.sampleRate = sampleRate;
        // The enum and the JSON value are updated together, so the two copies stay in step.
        DeviceInfo.put(params, "sampleRate", sampleRate.getValue());
    }

    /**
     * 获取采样率
     * 
     * @return 返回设置的采样率
     */
    public final AISampleRate getSampleRate() {
        return sampleRate;
    }

    /**
     * 重置超时时间
     * 
     */
    public final void resetTimeout() {
        // Restores the constructor default of 100; there is no setter for any other value.
        timeout = 100;
    }

    /**
     * 获取超时时间
     * 
     * @return 返回超时时间
     */
    public final int getTimeout() {
        return timeout;
    }

    /**
     * 获取内部参数json object
     * 
     * @return JSONObject json格式的内部参数
     */
    public final JSONObject getParams() {
        return params;
    }

    @Override
    public final String toString() {
        return getParams().toString();
    }
}
