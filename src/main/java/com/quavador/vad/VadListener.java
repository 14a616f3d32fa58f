package com.quavador.vad;

/**
 * Callbacks raised by VadMessageHandler as vad messages arrive.
 */
public interface VadListener {

    /**
     * 音量回调接口
     *
     * @param rms 音量值，按需使用
     */
    void onVolume(float rms);


    /**
     * 检测到vad起点
     */
    void onVadStart();

    /**
     * 检测到vad终点
     */
    void onVadEnd();

}
