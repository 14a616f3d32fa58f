/*
 * Posts JSON through a native engine and reads its version, using one lazily built singleton. The
 * first getInstance creates the instance and runs init, which copies the script resource, builds
 * the engine with cloud disabled and sends one opt call. If creation fails, the engine stays null
 * and later calls only log. postJSON and getAiengineVersion both go through aiengine_opt, with
 * option codes 5 and 1.
 */
package com.quavador.speech;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIEngine;
import com.quavador.common.Logger;
import com.quavador.common.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AIUploadEngine {

    public static final String TAG = "AIUploadEngine";
    /**
     * Static, so the version stays cached across instances; it is filled only after a successful
     * parse, so while it is empty each call asks the engine again.
     */
    private static String cachedVersion = "";
    private AIEngine engine;
    private static AIUploadEngine instance;
    private AIConfig config;

    private AIUploadEngine(Context context) {
        config = new AIConfig(context, false, false);
    }

    public static AIUploadEngine getInstance(Context context) {
        if(instance == null) {
            instance = new AIUploadEngine(context);
            instance.init();
        }
        return instance;
    }

    private void init() {
        config.disableCloud();
        engine = new AIEngine();
        Util.copyResource(config.getContext(), config.getScriptName());
        config.setLuaPath(Util.getResourceDir(config.getContext()) + File.separator + config.getScriptName());
        Logger.debug(TAG, config.toString());
        if (engine.newEngine(config.toString(), config.getContext()) == 0) {
            engine = null;
        }

        final String _suffix = "NULL";
        // The constant is never empty, so opt runs whenever the engine was created.
        if(engine != null && !TextUtils.isEmpty(_suffix)) {
            engine.opt(_suffix.getBytes());
        }
    }

    public void postJSON(JSONObject post) {
        if(engine != null && post != null) {
            Logger.debug(TAG, "post:"+ post.toString());
            byte[] postr = post.toString().getBytes();
            // Passes the post text's bytes with their exact length; a -1 result is only logged,
            // and the caller gets no status back.
            int uploadRet = AIEngine.aiengine_opt(engine.getHandle(), 5, postr, postr.length);
            Logger.debug(TAG, "uploadRet: " + uploadRet);
            if(uploadRet == -1) {
                Logger.warn(TAG, "upload result failed");
            }
        }else {
            Logger.warn(TAG, "post log failed!");
        }
    }

    public String getAiengineVersion() {
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }
        if (engine != null) {
            byte[] data = new byte[64];
            // The return value is used as the number of bytes written; for example, 20 copies
            // data[0..19] before UTF-8 decoding and reading the "version" key.
            int optr = AIEngine.aiengine_opt(engine.getHandle(), 1, data, 64);
            if (optr == -1) {
                Logger.warn(TAG, "opt: " + 1 + " not support!");
                return "";
            }
            byte[] optd = new byte[optr];
            System.arraycopy(data, 0, optd, 0, optr);
            String versionStr = Util.newUTF8String(optd);
            Logger.debug(TAG, versionStr);
            try {
                JSONObject version = new JSONObject(versionStr);
                return cachedVersion = version.getString("version");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
