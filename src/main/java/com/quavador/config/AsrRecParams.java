package com.quavador.config;

import com.quavador.DeviceInfo;

/**
 * the AsrRecParams class
 * 
 *         内部参数类：asr识别（cn.asr.rec）
 */
public final class AsrRecParams extends BaseParams {

    /**
     * The root key "cn.asr.rec" names the section that toJson() wraps these params in.
     */
    public AsrRecParams() {
        setRootKey("cn.asr.rec");
    }

    /**
     * 设置本地网络资源路径
     * 
     * @param bin
     *            网络资源路径
     */
    public final void setNetBinPath(String bin) {
        // Written into params at once. Calling it again overwrites the key; there is no way to
        // remove it.
        DeviceInfo.put(params, "netBinPath", bin);
    }

    /**
     * 设置本地语法网络资源路径
     * 
     * @param bin
     *            语法网络资源路径
     */
    public final void setCmdNetBinPath(String bin) {
        DeviceInfo.put(params, "cmdNetBinPath", bin);
    }
}
