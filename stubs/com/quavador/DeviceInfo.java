// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavador.common.AIMacUtils;
import com.quavador.common.DigestUtil;
import com.quavador.common.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for the parameter classes, engine error detection and the device values sent with
 * each request. An instance marks an engine whose error replies are checked.
 */
public final class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    /**
     * Puts the value under the key; a null object or key, or a value JSON cannot hold, is only
     * logged.
     */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            Logger.w(TAG, "put skipped, key: " + key);
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.w(TAG, "put failed, key: " + key + ", " + e.getMessage());
        }
    }

    public static void putJson(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putToJson(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void remove(JSONObject json, String key) {
        if (json != null) {
            json.remove(key);
        }
    }

    /**
     * Copies every key of from into to, replacing keys to already has.
     */
    public static void merge(JSONObject to, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    /**
     * True for an engine reply that reports an error, i.e. JSON with an "errId".
     */
    public static boolean isErrorMessage(String json) {
        try {
            return new JSONObject(json).has("errId");
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isErrorResult(String json) {
        return isErrorMessage(json);
    }

    /**
     * The device id: the hardware address of its network interface, or null when it has none.
     */
    public static String getDeviceUuid() {
        return AIMacUtils.getDeviceMacAddress();
    }

    /**
     * MD5 of the app's signing certificate, or "" when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSecurityValue(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return DigestUtil.digest(info.signatures[0].toCharsString(), "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, "package not found: " + e.getMessage());
        }
        return "";
    }
}
