// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.cloud;

import com.quavador.DeviceInfo;

import org.json.JSONObject;

/**
 * App section of a speech request: key, secret, name, version, url, token, extra and any keys set
 * through setJson.
 */
public final class AppParams {

    private final JSONObject params = new JSONObject();

    public final void setAppKey(String appKey) {
        DeviceInfo.put(params, "appKey", appKey);
    }

    public final String getAppKey() {
        return params.optString("appKey");
    }

    public final void setSecret(String secret) {
        DeviceInfo.put(params, "secret", secret);
    }

    public final void setName(String name) {
        DeviceInfo.put(params, "name", name);
    }

    public final void setVersion(String version) {
        DeviceInfo.put(params, "version", version);
    }

    public final void setUrl(String url) {
        DeviceInfo.put(params, "url", url);
    }

    public final void setToken(String token) {
        DeviceInfo.put(params, "token", token);
    }

    public final void setExtra(String extra) {
        DeviceInfo.put(params, "extra", extra);
    }

    /**
     * Adds every key of json, replacing keys already set.
     */
    public final void setJson(JSONObject json) {
        DeviceInfo.merge(params, json);
    }

    public final JSONObject toJSON() {
        return params;
    }
}
