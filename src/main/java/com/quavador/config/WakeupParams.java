/*
 * Sets the root key "cn.wakeup" and, when boundary output is enabled, adds useOutputBoundary 1
 * inside the nested object after the base class has built it.
 */
package com.quavador.config;

import com.quavador.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the WakeupParams class
 * 
 *          内部参数类：对应于唤醒模块(cn.wakeup）
 */
public final class WakeupParams extends BaseParams {
    private boolean outputBoundary = false;

    public WakeupParams() {
        setRootKey("cn.wakeup");
    }

    /**
     * 设置是否输出边界
     * 
     * @param outputBoundary
     *            是否输出边界
     */
    public final void setOutputBoundary(boolean outputBoundary) {
        this.outputBoundary = outputBoundary;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject coreParam = super.toJson();
        if (outputBoundary) {
            try {
                // Looks up the same key the constructor set as root key; the lookup returns the
                // stored object, so the write lands inside the returned coreParam.
                JSONObject wakeupObj = coreParam.getJSONObject("cn.wakeup");
                DeviceInfo.put(wakeupObj, "useOutputBoundary", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return coreParam;
    }
}
