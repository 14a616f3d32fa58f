/*
 * Sets the root key "cn.dlgres" and adds a resource directory path to the nested parameters.
 */
package com.quavador.config;

import com.quavador.DeviceInfo;

/**
 * the DlgResParams class
 * 
 *          内部参数类：对话资源（cn.dlgres）
 */
public final class DlgResParams extends BaseParams {
    public DlgResParams() {
        setRootKey("cn.dlgres");
    }

    /**
     * 设置资源目录路径
     * 
     * @param resDirPath
     *            资源目录路径
     */
    public final void setResDirPath(String resDirPath) {
        DeviceInfo.put(params, "resDirPath", resDirPath);
    }
}
