/*
 * Activates and checks a license through a native engine held by a process-wide singleton. init
 * fills an AIConfig with keys, serial-number paths, the provision file and the script path, builds
 * the native engine from that config's text, and stores the activation key in authParams. isAuthed
 * and doAuth both copy authParams into a 1024-byte buffer, run a native option on it and read the
 * buffer back as JSON, counting a "success" key as licensed; doAuth also reports to the listener.
 * The calls go getInstance, then optionally setResStoragePath and setDBable, then init, then the
 * checks, and destroy last.
 */
package com.quavador.speech;

import android.content.Context;
import android.os.Environment;

import com.quavador.AIConfig;
import com.quavador.AIEngine;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.export.listeners.AIAuthListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AIAuthEngine {

    public static final String TAG = "AIAuthEngine";
    private static AIAuthEngine instance;

    private AIEngine engine;
    private AIConfig config;
    private AIAuthListener listener;
    /**
     * Holds only the activation key; init sets it, and isAuthed and doAuth read it only after init
     * has created an engine.
     */
    private JSONObject authParams;
    private AIAuthEngine(Context context) {
        config = new AIConfig(context, false, false);
    }

    public static AIAuthEngine getInstance(Context context) {
        if(instance == null) {
            instance = new AIAuthEngine(context);
        }
        return instance;
    }

    public boolean isAuthed() {
        if(engine == null) {
            Logger.warn(TAG, "Pls init engine first!");
            return false;
        }
        // Option 10 reads and writes this one buffer: the encoded params go in and the native
        // reply comes back in the same bytes, so the params must fit in 1024 bytes.
        byte[] _d = new byte[1024];
        byte[] cdata = authParams.toString().getBytes();
        System.arraycopy(cdata, 0, _d, 0, cdata.length);
        int optr = AIEngine.aiengine_opt(engine.getHandle(), 10, _d, 1024);
        if(optr == -1) {
            Logger.warn(TAG, "opt: "+10+" not support!");
            return false;
        }
        String resp = new String(_d);
        Logger.debug(TAG, resp);
        boolean isAuthed = false;
        try {
            JSONObject jresp = new JSONObject(resp);
            // Only the presence of the "success" key is tested, not its value; any other reply, or
            // text that does not parse, yields false.
            if (jresp.has("success")) {
                isAuthed = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isAuthed;
    }


    public void setOnAuthListener(AIAuthListener listener) {
        this.listener = listener;
    }

    /**
     * Runs option 11 on the activation params and returns the outcome; when a listener is set,
     * every false path also calls onAuthFailed and a true result calls onAuthSuccess, both on the
     * calling thread.
     */
    public boolean doAuth() {
        if(engine == null) {
            Logger.warn(TAG, "Please init engine first!");
            if(listener != null) {
                listener.onAuthFailed("Please init engine first!");
            }
            return false;
        }
        byte[] _d = new byte[1024];
        byte[] cdata = authParams.toString().getBytes();
        System.arraycopy(cdata, 0, _d, 0, cdata.length);
        int optr = AIEngine.aiengine_opt(engine.getHandle(), 11, _d, 1024);
        if(optr == -1) {
            Logger.warn(TAG, "opt: "+11+" not support!");
            if(listener != null) {
                listener.onAuthFailed("opt: "+11+" not support!");
            }
            return false;
        }
        String resp = new String(_d);
        Logger.debug(TAG, resp);
        boolean isAuthed = false;
        String errMsg = null;
        try {
            JSONObject jresp = new JSONObject(resp);
            if(jresp.has("success")) {
                isAuthed = true;
            }else {
                // The failure message handed to the listener is the whole reply as JSON text; a
                // reply that does not parse gets the fixed message below instead.
                errMsg = jresp.toString();
                Logger.error(TAG, errMsg);
            }
        } catch (JSONException e) {
            errMsg = "授权失败";
            e.printStackTrace();
        }
        if(isAuthed) {
            if(listener != null) {
                listener.onAuthSuccess();
            }
        }else {
            if(listener != null) {
                listener.onAuthFailed(errMsg);
            }
        }
        return isAuthed;
    }

    public void init(String appKey, String secretKey, String activationKey) throws FileNotFoundException{
        config.setAppKey(appKey);
        config.setSecretKey(secretKey);
        config.disableCloud();
        // The serial-number setting is a comma-separated list: the resource dir path, plus the
        // external storage root when storage is mounted; if the canonical path fails, only the
        // first path is kept.
        String serialNumPath = Util.getResourceDir(config.getContext()) + File.separator + ".serialNum";
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                serialNumPath +=  "," + Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + ".serialNum";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config.setSerialNumber(serialNumPath);

        if(config.getProvisionDir().equals("")){
            int ret = config.getProvisionHelper().copyProvisionFile(config.getContext());//copy授权文件到程序目录下面
            if(ret == -1) {
                throw new FileNotFoundException("70913证书文件准备失败，请检查provision.file文件是否存放在assets目录下");
            }
        }
        // With a provision dir set, the script is loaded from it as is; otherwise the script
        // resource is first copied into the resource dir and loaded from there.
        if(config.getProvisionDir().equals("")) {
            Util.copyResource(config.getContext(), config.getScriptName());
            config.setLuaPath(Util.getResourceDir(config.getContext()) + File.separator + config.getScriptName());
        }else {
            config.setLuaPath(config.getProvisionDir() + File.separator + config.getScriptName());
        }
        Logger.debug(TAG, config.toString());
        engine = new AIEngine();
        // A return of 0 counts as failure; the field is then null, so isAuthed and doAuth report
        // that the engine is not initialised.
        if (engine.newEngine(config.toString(), config.getContext()) == 0) {
            engine = null;
        }
        authParams = new JSONObject();
        try {
            authParams.put("activationKey", activationKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The partner key reaches the engine only if it is set before init, since init passes the
     * config text to newEngine once.
     */
    public void setDBable(String partnerKey){
        config.setPartnerKey(partnerKey);
    }

    /**
     * 使用本地修改后的asset
     */
    public void setResStoragePath(String resStoragePath) {
        config.setProvisionDir(resStoragePath);
    }

    /**
     * Frees the native engine and drops config and the singleton; the old reference has no config
     * left, so a new instance must come from getInstance.
     */
    public void destroy() {
        if(engine != null) {
            engine.delete();
            engine = null;
        }
        listener = null;
        config = null;
        instance = null;
    }
}
