/*
 * Sets the root key "cn.sent.syn" for synthesis resources. toJson adds the resource directory and,
 * when set, a dictionary path, then lets the base class nest them.
 */
package com.quavador.config;

import android.text.TextUtils;

import com.quavador.DeviceInfo;

import org.json.JSONObject;

/**
 * the SentSynParams class
 * 
 *          内部参数类：对应于句子合成（cn.sent.syn）
 */
public final class SentSynParams extends BaseParams {
    private String dictPath;

    public final void setDictPath(String dictPath) {
        this.dictPath = dictPath;
    }

    public SentSynParams() {
        setRootKey("cn.sent.syn");
    }

    @Override
    public final JSONObject toJson() {
        // The bin path is written as resDirPath on every call; the base class also adds it as
        // resBinPath when non-empty.
        DeviceInfo.put(params, "resDirPath", getBinPath());
        if (!TextUtils.isEmpty(dictPath)) {
            DeviceInfo.put(params, "dictPath", dictPath);
        }
        return super.toJson();
    }
}
