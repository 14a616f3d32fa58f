/*
 * Base for the local engine configuration classes: subclasses pick a root key and write keys into
 * params. toJson nests params under that root key, adding resBinPath first when a resource path is
 * set.
 */
package com.quavador.config;

import android.text.TextUtils;

import com.quavador.DeviceInfo;

import org.json.JSONObject;

/**
 * the BaseParams class
 * 
 *  全局的内部参数基类
 */
public class BaseParams implements JsonSerializable {

    /**
     * Reused across toJson calls; the same object ends up nested in every result.
     */
    protected JSONObject params;
    private String binPath;
    private String rootKey;

    public BaseParams() {
        params = new JSONObject();
    }

    /**
     * 设置资源路径
     * 
     * @param binPath
     *            资源文件路径
     */
    public final void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    /**
     * 获取资源路径
     * 
     * @return 资源路径
     */
    public final String getBinPath() {
        return binPath;
    }

    @Override
    public JSONObject toJson() {
        JSONObject coreParam = new JSONObject();
        // An empty or null path adds nothing, so an earlier value already written to params stays.
        if (!TextUtils.isEmpty(binPath)) {
            DeviceInfo.put(params, "resBinPath", binPath);
        }
        // Example: root key "cn.gram" with bin path "/a" gives {"cn.gram":{"resBinPath":"/a"}}.
        DeviceInfo.put(coreParam, rootKey, params);
        return coreParam;
    }

    public final void setRootKey(String key) {
        rootKey = key;
    }
}
