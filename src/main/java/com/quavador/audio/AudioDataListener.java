package com.quavador.audio;

import com.quavador.AIError;

/**
 * 录音数据监听器接口
 */
public interface AudioDataListener {

    /**
     * 当录音启动成功
     *
     * @param recordId 录音Id
     */
    public abstract void onStart(long recordId);

    /**
     * 当录音启动出错
     *
     * @param error 错误对象
     */
    public abstract void onError(AIError error);

    /**
     * 接收录音数据
     *
     * @param recordId   录音Id
     * @param buffer     录音的byte类型数组
     * @param bufferSize 实际录音的长度
     */
    public abstract void onData(long recordId, byte[] buffer, int bufferSize);

    /**
     * 当录音结束，可以进行资源释放。
     *
     * @param recordId 录音Id
     */
    public abstract void onStop(long recordId);

    /**
     * 当缓存结束，开始输入实时数据
     */
    public void onCacheFinished();

    /**
     * 录音数据监听器名称
     *
     * @return 录音数据监听器名称
     */
    public String getListenerName();
}
