/*
 * Runs a local dialog-resource job on a SpeechEngine2. init names one resource asset, resolves a
 * resource directory and starts the engine with an inner adapter. start then passes a JSON object
 * to the engine as the request's address book. The adapter collects the byte payloads of partial
 * results, and when the last result arrives it hands the listener one JSON-typed result holding
 * their text. setResName, setResDir and setDBable must precede init, which reads them once.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.cloud.DialogResParams;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.DlgResParams;
import com.quavador.export.listeners.AIDialogListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Local-only dialog resource engine.
 */
public class AILocalDialogResEngine {
    private static String TAG = AILocalDialogResEngine.class.getName();

    /**
     * The only entry of extra args. destroy does not clear it, so it carries over to a later init.
     */
    private String resName;
    private String dbable;
    /**
     * Set in init to the app resource directory when empty. destroy nulls it, so a later init
     * falls back to that default unless setResDir is called again.
     */
    private String resDir;

    private AIConfig config = new AIConfig(false);

    private DlgResParams resParams;
    private DialogResParams dialogParams;
    private SpeechEngine2 recognizer;

    /**
     * callback listener
     */
    AIDialogListener listener;

    private AILocalDialogResEngine() {
        config.setSessionTag("dlgres");
        resParams = new DlgResParams();
        dialogParams = new DialogResParams();
        recognizer = new SpeechEngine2();
    }

    @Deprecated
    public static AILocalDialogResEngine getInstance() {
        return createInstance();
    }

    public static AILocalDialogResEngine createInstance() {
        AILocalDialogResEngine engine = new AILocalDialogResEngine();
        return engine;
    }

    public void init(Context context, AIDialogListener listener, String appKey,
                     String secretKey) {
        this.listener = listener;

        config.setContext(context);
        config.setAppKey(appKey);
        config.setSecretKey(secretKey);
        config.setPartnerKey(dbable);

        DlgResParams resParams = this.resParams;
        String[] assets = null;
        // A missing name is only logged; init still goes on and places the value in the args
        // array.
        if (TextUtils.isEmpty(resName)) {
            Logger.error("QuavaDor Error", "dlg res resource file name not set!");
        }
        assets = new String[] { resName };
        config.setExtraArgs(assets);
        if (TextUtils.isEmpty(resDir)) {
            Logger.warn(TAG, "dialog res dir path not set, use default value.");
            // Writing the default into the field makes it persist for this instance until destroy.
            resDir = Util.getResourceDir(context);
        }
        resParams.setResDirPath(resDir);

        config.setNativeConfig(resParams);
        recognizer.initEngine(new LocalDialogResCallbackAdapter(), config);
    }

    /**
     * Starts the engine with the given data.
     *
     */
    public void start(JSONObject data) {
        // The same DialogResParams is reused by every start, so this replaces the previous address
        // book in place.
        dialogParams.setAddressBook(data);
        if (recognizer != null) {
            recognizer.start(dialogParams);
        }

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
        resDir = null;
    }

    /**
     * set lua resource name
     *
     * @param name
     */
    public void setLuaResName(String name) {
        config.setScriptName(name);
    }

    /**
     * setResName
     *
     * @param resName
     */
    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * setResDir
     *
     * @param resDir
     */
    public void setResDir(String resDir) {
        this.resDir = resDir;
    }

    /**
     * set app dbable
     *
     * @param dbable
     */
    public void setDBable(String dbable) {
        this.dbable = dbable;
    }

    /**
     * set user id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        dialogParams.setUserId(userId);
    }

    public void setDeviceId(String deviceId) {
    }

    public void setUseIndividualThread(boolean enable) {
    }

    final class LocalDialogResCallbackAdapter implements SpeechListener {
        private AILocalDialogResEngine engine = AILocalDialogResEngine.this;
        /**
         * Collects the byte payloads of non-final results. It is created lazily and reset to null
         * after each final result, so the next job starts empty.
         */
        private ByteArrayOutputStream resultBuffer = null;

        public LocalDialogResCallbackAdapter() {}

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
            // With no listener nothing is buffered, so partial payloads that arrive then are
            // dropped.
            if (engine.listener != null) {
                if (resultBuffer == null) {
                    resultBuffer = new ByteArrayOutputStream();
                }
                if (result.isLast()) {
                    // Only earlier partial payloads are in the buffer; the final result's own
                    // payload is replaced, not appended. For partials of 3 and 5 bytes, the
                    // listener gets the 8 bytes decoded with the platform default charset.
                    String s = resultBuffer.toString();
                    result.setResultType(
                            AIConstant.AIENGINE_MESSAGE_TYPE_JSON);
                    result.setResultObject(s);
                    engine.listener.onResults(result);
                    resultBuffer = null;
                } else {
                    Object reObj = result.getResultObject();
                    // Payloads that are null or not byte arrays are skipped and add nothing to the
                    // final text.
                    if (reObj != null && reObj instanceof byte[]) {
                        try {
                            resultBuffer.write((byte[]) reObj);
                        } catch (IOException e) {
                            // The catch is required because OutputStream.write(byte[]) declares
                            // IOException, even though the write here goes to an in-memory array.
                            e.printStackTrace();
                        }
                    }

                }

            }
        }

        /**
         * From here on the mapping is onReady to onBeginningOfSpeech, onBeginOfSpeech to
         * onEndOfSpeech, onStart to onReadyForSpeech, and onVolumeChanged to onRmsChanged. onStop,
         * onCancel and onEndOfSpeech are not forwarded.
         */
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
