/*
 * Holds the VAD module options and turns them into a JSON object; installResource copies the model
 * file and records its path so that toJson can include it. The defaults are enabled (1), strip 2,
 * model name vad.bin and, through the public constructor, a 16K sample rate. A pause time of 0 and
 * empty paths mean those keys are left out of the JSON.
 */
package com.quavador.vad;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AISampleRate;
import com.quavador.DeviceInfo;
import com.quavador.common.Util;

import java.io.File;

import org.json.JSONObject;

/**
 * vad模块的配置类
 *
 */
public final class VadConfig {

    /**
     * Written to the JSON as given, so any int value passes through unchecked.
     */
    private int enable = 1;
    private String resName = "vad.bin";
    private String resPath = "";
    /**
     * Zero by default; toJson emits it only when it is positive.
     */
    private int pauseTime;
    private AISampleRate sampleRate;
    /**
     * Has no setter, so toJson always writes it as 2.
     */
    private int strip = 2;
    private String wavPath = "";

    /**
     * 设置资源名称
     */
    public final void setResName(String resName) {
        this.resName = resName;
    }

    public final String getResName() {
        return resName;
    }

    /**
     * 无参构造函数
     */
    public VadConfig() {
        // Delegates so that the public default also carries the 16K sample rate.
        this("vad.bin", AISampleRate.SAMPLE_RATE_16K);
    }

    /**
     * 构造函数
     *
     * @param resName    资源名称
     * @param sampleRate 采样率
     */
    private VadConfig(String resName, AISampleRate sampleRate) {
        this.resName = resName;
        this.sampleRate = sampleRate;
    }

    /**
     * 设置采样率
     */
    public final void setSampleRate(AISampleRate sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 是否使能模块
     */
    public final int getEnable() {
        return enable;
    }

    /**
     * 设置是否使能模块
     */
    public final void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * 设置自定义资源路径
     */
    public final void setResPath(String resPath) {
        this.resPath = resPath;
    }

    /**
     * 设置静音超时时长
     */
    public final void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * 设置音频保存路径
     */
    public final void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /**
     * 生成vad配置的JSON对象
     *
     */
    public final JSONObject toJson() {
        JSONObject vadObj = new JSONObject();

        // Keys are added only when set. For example, with resPath empty, sampleRate 16K and
        // pauseTime 0, the object holds just sampleRate, strip 2 and enable 1.
        if (!TextUtils.isEmpty(this.resPath)) {
            DeviceInfo.putToJson(vadObj, "res", this.resPath);
        }

        if (this.sampleRate != null) {
            DeviceInfo.putToJson(vadObj, "sampleRate", this.sampleRate.getValue());
        }

        if (this.pauseTime > 0) {
            DeviceInfo.putToJson(vadObj, "pauseTime", this.pauseTime);
        }

        DeviceInfo.putToJson(vadObj, "strip", this.strip);

        DeviceInfo.putToJson(vadObj, "enable", this.enable);

        if (!TextUtils.isEmpty(wavPath)) {
            DeviceInfo.putToJson(vadObj, "wavPath", this.wavPath);
        }

        return vadObj;
    }

    /**
     * 拷贝vad资源到资源目录，并记录资源路径
     */
    public final synchronized int installResource(Context context) {
        // An empty or null name falls back to the default model file.
        if (TextUtils.isEmpty(resName)) {
            resName = "vad.bin";
        }

        int r = Util.copyResource(context, resName);
        // The path is recorded whatever copyResource returned, so callers should check r before
        // relying on resPath.
        resPath = Util.getResourceDir(context) + File.separator + resName;
        return r;
    }
}
