/*
 * Builds JSON log records and posts them through the AIUploadEngine for the config's context. Two
 * methods wrap speech recognition results and one describes a text-to-speech synthesis. Each
 * record carries "source", "time", the parameters as "params", and a "result" object holding
 * "log", "type" and "clientTime". fillDeviceInfo separately loads device identifiers, a security
 * value and the engine version into a SpeechParams.
 */
package com.quavador.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.DeviceInfo;
import com.quavador.speech.AIUploadEngine;
import com.quavador.speech.SpeechParams;
import com.quavador.tts.TtsEngineBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadUtil {

    private static String TAG = "UploadUtil";


    /**
     * The device ID, UUID and engine version are set only when non-empty, so otherwise params
     * keeps its earlier values. setAppSecret and setAppExtra are always called.
     */
    public static void fillDeviceInfo(Context context, SpeechParams params) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //处理双卡手机的兼容性问题
        if(telephonyManager == null || TextUtils.isEmpty(telephonyManager.getDeviceId())) {
            // If the default telephony service is missing or reports no device ID, a service named
            // "phone1" is tried instead. It may also be null, which the next line allows for.
            telephonyManager = (TelephonyManager) context.getSystemService("phone1");
        }
        String imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
        // Trims the ID and maps null to empty, so a blank ID skips setAppVersion.
        imei = TextUtils.isEmpty(imei) ? "" : imei.trim();
        if(!TextUtils.isEmpty(imei))
            params.setAppVersion(imei);


        String uuid = DeviceInfo.getDeviceUuid();
        // fall back to the wifi mac address without colons
        if(TextUtils.isEmpty(uuid)) {

            String mac = null;
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if(info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                mac = info.getMacAddress().trim();
            }

            // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". With no MAC, uuid stays
            // null and setAppName is skipped.
            uuid = mac != null ? mac.replace(":", "") : mac;
        }

        if(!TextUtils.isEmpty(uuid))
            params.setAppName(uuid);

        String securityValue = DeviceInfo.getSecurityValue(context);
        params.setAppSecret(securityValue);

        // Reads the engine version from the upload engine for this context.
        String uploadCacheVersion = AIUploadEngine.getInstance(context).getAiengineVersion();

        if(!TextUtils.isEmpty(uploadCacheVersion))
            params.setAppToken(uploadCacheVersion);

        params.setAppExtra("2.1.4");
    }

    /**
     * Changes the caller's resultJson in place and returns without posting if aiConfig or params
     * is null. The old "result" value is turned into a string under "log". It is then replaced by
     * a wrapper object flagged "isMixAsrResult" "1" with type "input_aiengine". If "result" is
     * absent, get throws JSONException, which is only printed. The JSON, changed up to that point,
     * is still posted.
     */
    public static void uploadMixAsrResult(JSONObject resultJson, AIConfig aiConfig, SpeechParams params) {
        Logger.debug(TAG, "uploadMixAsrResultJson");
        if(aiConfig == null || params == null) {
            return;
        }

        try {
            resultJson.put("source", "ADAPT_AIENGINE");
            resultJson.put("time", Util.getCurrentTimeStamp());
            resultJson.put("params", params.toJSON());
            JSONObject resultObject = new JSONObject();
            resultObject.put("isMixAsrResult", "1");
            resultObject.put("log", resultJson.get("result").toString());
            resultObject.put("type", "input_aiengine");
            resultObject.put("clientTime", String.valueOf(System.currentTimeMillis()));
            resultJson.remove("result");
            resultJson.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, resultJson.toString());
        AIUploadEngine.getInstance(aiConfig.getContext()).postJSON(resultJson);
    }

    /**
     * Same in-place wrapping and null checks as uploadMixAsrResult, but without the isMixAsrResult
     * flag.
     */
    public static void uploadCloudAsrResult(JSONObject resultJson, AIConfig aiConfig, SpeechParams params) {
        Logger.debug(TAG, "uploadCloudAsrResultJson");
        if(aiConfig == null || params == null) {
            return;
        }

        try {
            resultJson.put("source", "ADAPT_AIENGINE");
            resultJson.put("time", Util.getCurrentTimeStamp());
            resultJson.put("params", params.toJSON());
            JSONObject resultObject = new JSONObject();
            resultObject.put("log", resultJson.get("result").toString());
            resultObject.put("type", "input_aiengine");
            resultObject.put("clientTime", String.valueOf(System.currentTimeMillis()));
            resultJson.remove("result");
            resultJson.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, resultJson.toString());
        AIUploadEngine.getInstance(aiConfig.getContext()).postJSON(resultJson);
    }


    /**
     * Builds a new record keyed by ttsSynthId with type "output_aiengine". Its log is a JSON
     * string holding only the voice name under "refText".
     */
    public static void uploadTtsResult(AIConfig aiConfig, TtsEngineBase ttsObj, String ttsSynthId) {
        Logger.debug(TAG, "uploadTtsJson");
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("recordId", ttsSynthId);
            resultJson.put("source", "ADAPT_AIENGINE");
            resultJson.put("time", Util.getCurrentTimeStamp());
            resultJson.put("params", ttsObj.toJSON());

            JSONObject logJson = new JSONObject();
            logJson.put("refText", ttsObj.getVoiceName());

            JSONObject resultObject = new JSONObject();
            resultObject.put("log", logJson.toString());
            resultObject.put("type", "output_aiengine");
            resultObject.put("clientTime", String.valueOf(System.currentTimeMillis()));
            resultJson.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a JSONException occurs, the record is still posted with the fields added before it.
        Logger.debug(TAG, resultJson.toString());
        AIUploadEngine.getInstance(aiConfig.getContext()).postJSON(resultJson);
    }

}
