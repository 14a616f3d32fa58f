// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.cloud;

import com.quavador.DeviceInfo;

import org.json.JSONObject;

/**
 * Engine section of a speech request: which engine serves it ("native" for the local engine,
 * "cloud" otherwise), the engine flag that turns the no-speech timer on, a level and an option.
 */
public final class EngineParams {

    private String param = "cloud";
    private boolean flag = false;
    private int level;
    private boolean option;

    public final void setParam(String param) {
        this.param = param;
    }

    public final String getParam() {
        return param;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setOption(boolean option) {
        this.option = option;
    }

    /**
     * Booleans go out as 1 or 0.
     */
    public final JSONObject toJSON() {
        JSONObject json = new JSONObject();
        DeviceInfo.put(json, "engineParam", param);
        DeviceInfo.put(json, "engineFlag", flag ? 1 : 0);
        DeviceInfo.put(json, "engineLevel", level);
        DeviceInfo.put(json, "engineOption", option ? 1 : 0);
        return json;
    }
}
