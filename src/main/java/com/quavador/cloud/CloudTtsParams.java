/*
 * Holds cloud speech synthesis settings on top of TtsEngineBase. The constructor selects mp3
 * audio, the cloud service, core type "cn.sent.syn" and raw text. Setters only store values;
 * getParams writes all six of them into the shared params on each call before returning the
 * superclass result.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;
import com.quavador.tts.TtsEngineBase;

import org.json.JSONObject;

/**
 * the CloudTTSParams class
 * 
 *          描述：在线合成参数
 */
public final class CloudTtsParams extends TtsEngineBase {
    private String refText;
    /**
     * Defaults written as-is by getParams: rate 1.0, margins 5, volume 90, streaming off.
     */
    private float speechRate = 1.0f; 
    private int rightMargin = 5;
    private int leftMargin = 5;
    private int speechVolume = 90;
    private boolean useStream = false;

    public CloudTtsParams() {
        setAudioType("mp3");
        setServiceType("cloud");
        setCoreType("cn.sent.syn");
        this.setTextType("raw");
        setCoreName("CloudTTSParams");
    }

    /**
     * 
     * @param speechRate
     *            语速
     */
    public final void setSpeechRate(float speechRate) {
        this.speechRate = speechRate;
    }

    /**
     * 
     * @param leftMargin
     *            左边距
     */
    public final void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * @param rightMargin
     *            右边距
     */
    public final void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    /**
     * 
     * @param speechVolume
     *            音量
     */
    public final void setSpeechVolume(int speechVolume) {
        this.speechVolume = speechVolume;
    }

    /**
     * 获取合成文本
     * 
     * @return 合成文本
     */
    @Override
    public final String getRefText() {
        return refText;
    }

    /**
     * 设置合成的文本
     * 
     * @param refText
     *            合成文本
     */
    public final void setRefText(String refText) {
        this.refText = refText;
    }

    public final void setLanguageType(int languageType) {
        // 0 selects "cn.sent.syn" and 1 selects "en.syn"; every other value falls back to
        // "cn.sent.syn".
        switch (languageType) {
            case 0:
                setCoreType("cn.sent.syn");
                break;
            case 1:
                setCoreType("en.syn");
                break;
            default:
                setCoreType("cn.sent.syn");
    
        }
    }

    @Override
    public final void setVersion(String version) {
        super.setVersion(version);
    }

    @Override
    public final JSONObject getParams() {

        // All six keys are rewritten on every call, so the JSON always matches the latest setter
        // values.
        DeviceInfo.put(params, "speechRate", speechRate);
        DeviceInfo.put(params, "refText", refText);
        DeviceInfo.put(params, "leftMargin", leftMargin);
        DeviceInfo.put(params, "rightMargin", rightMargin);
        DeviceInfo.put(params, "speechVolume", speechVolume);
        // Sent as 1 or 0 rather than a boolean.
        DeviceInfo.put(params, "useStream", useStream ? 1 : 0);
        return super.getParams();
    }
    
    public final void setUseStream(boolean isUse) {
        this.useStream = isUse;
    }
    
    @Override
    public final boolean isUseStream() {
        // Reads the same flag that getParams writes as useStream.
        return useStream;
    }
}
