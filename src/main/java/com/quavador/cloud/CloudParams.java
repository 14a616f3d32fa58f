/*
 * Abstract base for the cloud parameter classes: it owns one JSONObject that setters and
 * subclasses write keys into. getParams and toString expose that same object, and subclasses
 * override getParams to refresh their keys before returning it. Two boolean switches and a core
 * name are kept alongside and never enter the JSON.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;

import org.json.JSONObject;

/**
 * the CloudParams class
 *
 *   asr和tts共用的参数抽象类
 */
public abstract class CloudParams {
    /**
     * Kept beside the JSON only; nothing in this class writes it into params.
     */
    private boolean enabled = true;
    private boolean dataEnabled = true;
    protected String coreName;
    /**
     * Created once per instance and mutated in place by every setter, so the object returned by
     * getParams keeps changing afterwards.
     */
    protected JSONObject params = new JSONObject();

    /**
     * 设置engine类型
     *
     * @param coreType engine类型
     */
    protected void setCoreType(String coreType) {
        // Protected so each subclass picks its own engine type, usually from its constructor.
        DeviceInfo.put(params, "coreType", coreType);
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    protected void setVersion(String version) {
        DeviceInfo.put(params, "version", version);
    }

    /**
     * 设置dm版本号
     *
     * @param version dm版本号
     */
    public final void setDmVersion(int version) {
        DeviceInfo.put(params, "dmVersion", version);
    }

    public final void setRes(String res) {
        DeviceInfo.put(params, "res", res);
    }

    public final void setEnabled(boolean enable) {
        enabled = enable;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean getDataEnabled() {
        return dataEnabled;
    }

    public final void setDataEnabled(boolean enable) {
        dataEnabled = enable;
    }

    /**
     * 设置配置名称
     *
     * @param key   配置名称
     */
    protected final void setCoreName(String key) {
        // A label for the configuration, kept outside the JSON.
        coreName = key;
    }

    /**
     * 返回配置名称
     *
     * @return 配置名称
     */
    public String getCoreName() {
        return coreName;
    }

    /**
     * 获取内部参数json
     *
     * @return 内部参数json
     */
    public JSONObject getParams() {
        // Returns the live object, not a copy.
        return params;
    }

    @Override
    public String toString() {
        // Goes through getParams, so in subclasses the text reflects freshly rebuilt keys.
        return getParams().toString();
    }

}
