package com.quavador.audio;

import com.quavador.AISampleRate;

/**
 * 录音控制接口
 */
public interface RecorderController {
    /**
     * 开始录音
     *
     * @param listener 响应录音数据监听器
     * @return 录音id
     */
    public long start(AudioDataListener listener);

    /**
     * 停止录音
     *
     * @param listener 录音监听
     */
    public void stop(AudioDataListener listener);

    /**
     * 判断录音数据的监听器是否已注册
     *
     * @param listener 录音数据的监听器
     * @return true为已注册，false未注册
     */
    public boolean isListenerRegistered(AudioDataListener listener);

    /**
     * 释放Engine 占用的AIAudioRecord 实例
     */
    public void release();

    /**
     * 开始缓存数据
     */
    public void startCaching();

    /**
     * 发送缓存的数据到监听类
     */
    public void sendCachedData();

    /**
     * 返回当前支持的采样率
     *
     * @return 当前支持的采样率
     */
    public AISampleRate getSampleRate();

    /**
     * 返回当前支持录音的通道数
     *
     * @return 录音通道数
     */
    public int getChannelCount();

    /**
     * 返回当前支持Sample Size的bit数
     *
     * @return 当前支持Sample Size的bit数
     */
    public int getAudioFormat();
}
