/*
 * Runs a local dialog session on a SpeechEngine2. Setters collect resource names, model options
 * and per-turn message data. init builds an AIConfig that points at those resources and starts the
 * engine with an inner adapter, and start or reset then launches a turn. Each turn hands the
 * current DialogParams to the engine and then swaps in a clone, so setters called afterwards
 * prepare the next turn without touching the object already in use. setResource and setDBable must
 * come before init, which reads their fields once.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.cloud.DialogParams;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.SdsParams;
import com.quavador.export.listeners.AIDialogListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

import java.io.File;

import org.json.JSONObject;

/**
 * Local-only dialog engine.
 */
public class AILocalDialogEngine {
    /**
     * Joined to the app resource directory to form the model cfg path in init; destroy clears it.
     */
    private String resFileName;
    /**
     * The only entry of the extra-args array given to the config. destroy clears it, so an init
     * after destroy needs setResource again.
     */
    private String sdsZipName;

    private String dbable;
    private AIConfig config = new AIConfig(false);

    private SdsParams dialogModel;
    private DialogParams dialogParams;
    /**
     * Created in the constructor and never reassigned, so the null checks below pass from the
     * first call on.
     */
    private SpeechEngine2 recognizer;

    /**
     * callback listener.
     */
    AIDialogListener listener;

    static {
        String tag = AILocalDialogEngine.class.getName();
    }

    private AILocalDialogEngine() {
        config.setSessionTag("localdlg");
        dialogModel = new SdsParams();
        dialogParams = new DialogParams();
        recognizer = new SpeechEngine2();
    }

    @Deprecated
    public static AILocalDialogEngine getInstance() {
        return createInstance();
    }

    public static AILocalDialogEngine createInstance() {
        AILocalDialogEngine engine = new AILocalDialogEngine();
        return engine;
    }

    public void init(Context context, AIDialogListener listener, String appKey,
                     String secretKey) {
        this.listener = listener;

        config.setContext(context);
        config.setAppKey(appKey);
        config.setSecretKey(secretKey);
        config.setPartnerKey(dbable);

        SdsParams dialogModel = this.dialogModel;
        String[] assets = null;
        // A missing name is only logged; init continues and still places the value in the args
        // array.
        if (TextUtils.isEmpty(sdsZipName)) {
            Logger.error("QuavaDor Error", "sds zip file name not set!");
        }
        assets = new String[] { sdsZipName };
        config.setExtraArgs(assets);
        // The directory always comes from Util.getResourceDir here, with no override. For a
        // resFileName of "dlg.bin" the path becomes the resource directory, a separator, then
        // "dlg.bin".
        dialogModel.setCfgPath(Util.getResourceDir(context)
                + File.separator +resFileName);

        config.setNativeConfig(dialogModel);
        recognizer.initEngine(new LocalDialogCallbackAdapter(), config);
    }

    /**
     * Starts the dialog without resetting its context.
     *
     */
    public void start() {
        // false keeps the dialog context from earlier turns; reset differs only in passing true.
        dialogParams.setReset(false);
        if (recognizer != null) {
            recognizer.start(dialogParams);
        }
        // The engine keeps the object it was just given. Later setMsgId, setMsgData or setUserId
        // calls land on this copy, which still holds the previous values until they are
        // overwritten.
        dialogParams = (DialogParams) dialogParams.clone();
    }

    /**
     * Starts the dialog with its context reset.
     *
     */
    public void reset() {
        dialogParams.setReset(true);
        if (recognizer != null) {
            recognizer.start(dialogParams);
        }
        dialogParams = (DialogParams) dialogParams.clone();
    }

    /**
     * Cancels speech recognition.
     *
     */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * release hardware resources and engine.
     *
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.release();
        }
        resFileName = null;
        sdsZipName = null;
    }

    public void setDeviceId(String deviceId) {
    }

    public void setLuaResName(String name) {
        config.setScriptName(name);
    }

    /**
     * The first argument becomes sdsZipName, the asset listed in extra args. The second becomes
     * resFileName, the cfg file name.
     */
    public void setResource(String resBeforeUpdate, String resAfterUpdate) {
        sdsZipName = resBeforeUpdate;
        resFileName = resAfterUpdate;
    }

    /**
     * @param isBin
     */
    public void setIsBin(boolean isBin) {
        dialogModel.setBin(isBin);
    }

    /**
     * @param msgId
     */
    public void setMsgId(int msgId) {
        dialogParams.setMsgId(msgId);
    }

    /**
     * @param data
     */
    public void setMsgData(JSONObject data) {
        dialogParams.setData(data);
    }

    /**
     * @param dbable
     */
    public void setDBable(String dbable) {
        this.dbable = dbable;
    }

    /**
     * @param userId
     */
    public void setUserId(String userId) {
        dialogParams.setUserId(userId);
    }

    public void setUseIndividualThread(boolean enable) {}

    /**
     * Forwards engine events to engine.listener, read at call time. It maps onReady to
     * onBeginningOfSpeech, onBeginOfSpeech to onEndOfSpeech, onStart to onReadyForSpeech,
     * onVolumeChanged to onRmsChanged and onProgress to onInit. onStop, onCancel and onEndOfSpeech
     * reach no listener.
     */
    final class LocalDialogCallbackAdapter implements SpeechListener {
        private AILocalDialogEngine engine = AILocalDialogEngine.this;

        public LocalDialogCallbackAdapter() {}

        @Override
        public final void onError(AIError error) {
            if (engine.listener != null) {
                engine.listener.onError(error);
            }
        }

        @Override
        public final void onProgress(int progress) {
            if (engine.listener != null) {
                engine.listener.onInit(progress);
            }
        }

        @Override
        public final void onResult(AIResult result) {
            if (engine.listener != null) {
                engine.listener.onResults(result);
            }
        }

        @Override
        public final void onReady() {
            if (engine.listener != null) {
                engine.listener.onBeginningOfSpeech();
            }
        }

        @Override
        public final void onAudioData(byte[] audioData) {
            if (engine.listener != null) {
                engine.listener.onBufferReceived(audioData);
            }
        }

        @Override
        public final void onBeginOfSpeech() {
            if (engine.listener != null) {
                engine.listener.onEndOfSpeech();
            }
        }

        @Override
        public final void onStart() {
            if (engine.listener != null) {
                engine.listener.onReadyForSpeech();
            }
        }

        @Override
        public final void onStop() {

        }

        @Override
        public final void onVolumeChanged(float db) {
            if (engine.listener != null) {
                engine.listener.onRmsChanged(db);
            }
        }

        @Override
        public final void onCancel() {

        }

        @Override
        public final void onEndOfSpeech() {

        }
    }
}
