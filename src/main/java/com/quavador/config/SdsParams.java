package com.quavador.config;

import com.quavador.DeviceInfo;

/**
 * the SdsParams class
 * 
 * 内部参数类：对应于语义理解模块（cn.sds）
 */
public final class SdsParams extends BaseParams {
    /**
     * Root key "cn.sds". Keys added by setCfgPath and setBin appear under it.
     */
    public SdsParams() {
        setRootKey("cn.sds");
    }

    /**
     * 设置命令词的语法配置文件
     * 
     * @param path
     *            命令词的语法配置文件路径
     */
    public final void setCfgPath(String path) {
        DeviceInfo.put(params, "cfgPath", path);
    }

    /**
     * 设置命令词的语法配置文件的类型，二进制或者文本，0：文本，1：二进制
     * 
     * @param isbin
     *            语法配置文件的类型
     */
    public final void setBin(boolean isbin) {
        // Stored as an int: 1 for binary, 0 for text.
        DeviceInfo.put(params, "isbin", isbin ? 1 : 0);
    }
}
