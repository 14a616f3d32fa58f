/*
 * Parses JSON status messages and turns them into VadListener calls. A volume value goes to
 * onVolume, and a vad_status code drives a small state machine that reports speech start and end
 * once per transition. isVadMessage applies the same key test without side effects, so callers can
 * check a message before handing it to handleMessage.
 */
package com.quavador.vad;

import android.text.TextUtils;

import com.quavador.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析vad消息
 *
 */
public class VadMessageHandler {
    private static String TAG = VadMessageHandler.class.getSimpleName();

    private VadListener listener;

    /**
     * -1 until the first status arrives, then 0 idle, 1 started, 2 ended. A start requires a prior
     * idle, so no start is reported until a 0 has been seen.
     */
    private int vadState = -1;

    public VadMessageHandler(VadListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * vad回调信息的处理
     *
     * @param message vad回调信息
     * @return 是否是vad回调消息
     */
    public final boolean handleMessage(String message) {
        boolean workedOut = false;
        try {
            if (!TextUtils.isEmpty(message)) {
                JSONObject json = new JSONObject(message);
                // A message may carry both keys; each is handled, and either one makes the result
                // true.
                if (json.has("volume")) {
                    // 更新音量信息
                    double rms = json.getDouble("volume");
                    listener.onVolume((float) rms);
                    workedOut = true;
                }

                if (json.has("vad_status")) {
                    // 获取vad状态信息：0 空闲，1 起点，2 终点
                    int status = json.getInt("vad_status");

                    // Trace for statuses 0,1,1,2,0,1: the first 1 fires start, the second 1 is
                    // ignored, 2 fires end, 0 resets to idle, and the last 1 fires start again.
                    if (status == 0) {
                        if (vadState != 0) {
                            Logger.debug(TAG, "vad_idle: " + System.currentTimeMillis());
                            vadState = 0;
                        }
                    } else if (status == 1) {
                        if (vadState == 0) {
                            vadState = 1;
                            listener.onVadStart();
                            Logger.debug(TAG, "vad_start: " + System.currentTimeMillis());
                        }
                    } else if (status == 2) {
                        // End is reported from the started or idle state, so it never fires twice
                        // in a row and never from the initial -1.
                        if (vadState == 1 || vadState == 0) {
                            Logger.debug(TAG, "vad_end: " + System.currentTimeMillis());
                            vadState = 2;
                            listener.onVadEnd();
                        }
                    }
                    // Set for any status value, including codes other than 0, 1 and 2, which
                    // change no state.
                    workedOut = true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON reaches the caller as an unchecked exception rather than a false
            // result.
            throw new RuntimeException(e);
        }
        return workedOut;
    }

    /**
     * 是否是vad回调消息
     *
     * @param message 回调消息
     * @return 布尔值
     */
    public static boolean isVadMessage(String message) {
        boolean workedOut = false;
        try {
            if (!TextUtils.isEmpty(message)) {
                JSONObject json = new JSONObject(message);
                if (json.has("volume") || json.has("vad_status")) {
                    workedOut = true;
                }
            }
        } catch (JSONException e) {
            // Here a parse failure only yields false.
            e.printStackTrace();
        }
        return workedOut;
    }
}
