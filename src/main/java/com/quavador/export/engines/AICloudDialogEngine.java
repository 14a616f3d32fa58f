/*
 * Wraps one SpeechEngine2 as a cloud dialog engine whose sessions start either from live audio or
 * from a text query. Callers create an instance and set options, then call init to pass the
 * listener and the AIConfig settings to the engine. They then call startWithRecording or
 * startWithText, feed audio, and stop, cancel or destroy. Options are stored either in the
 * AIConfig settings, given to the engine in init, or in the CloudDialogParams, passed on every
 * start. Engine events reach the caller through a DialogListenerAdapter that wraps the
 * AIDialogListener.
 */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.cloud.CloudDialogParams;
import com.quavador.common.AIConstant;
import com.quavador.export.listeners.AIDialogListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

/**
 * 对话引擎类
 *
 */
public class AICloudDialogEngine {
    private final static String TAG = AICloudDialogEngine.class.getName();

    private AIConfig settings;

    /**
     * Created in the constructor and never reassigned in this class.
     */
    private SpeechEngine2 dialogEngine;

    /**
     * One params object is reused for every session. Each start method rewrites refText and the
     * recording flag before handing it over.
     */
    private CloudDialogParams dialogParams;

    /**
     * Copied into settings as the partner key only inside init, so setDBable must come before init
     * to have any effect.
     */
    private String dbable;


    private AICloudDialogEngine() {
        super();
        settings = new AIConfig(true);
        dialogParams = new CloudDialogParams();
        dialogEngine = new SpeechEngine2();
    }

    /**
     * Returns a new engine on each call, the same as createInstance.
     */
    @Deprecated
    public static AICloudDialogEngine getInstance() {
        return new AICloudDialogEngine();
    }

    public static AICloudDialogEngine createInstance() {
        return new AICloudDialogEngine();
    }

    /**
     * 引擎初始化
     *
     * @param context        上下文
     * @param uiHandler      回调监听
     * @param key            用户key
     * @param secret         用户密钥
     */
    public void init(Context context, AIDialogListener uiHandler, String key, String secret) {
        settings.setContext(context);
        settings.setAppKey(key);
        settings.setSecretKey(secret);
        // This is null unless setDBable ran before init.
        settings.setPartnerKey(dbable);
        // A fresh adapter wraps the listener; this class keeps no reference to it.
        dialogEngine.initEngine(new DialogListenerAdapter(uiHandler), settings);
    }

    public void setListener(AIDialogListener aiDialogListener) {
        // Builds a new adapter and registers it with the engine in place of the one set in init. A
        // null listener yields an adapter that drops every callback.
        dialogEngine.setListener(new DialogListenerAdapter(aiDialogListener));
    }

    /**
     * 开启录音
     */
    public void startWithRecording() {
        if (dialogEngine != null) {
            // Clears any text left over from an earlier startWithText, because the params object
            // is shared across sessions.
            dialogParams.setRefText(null);
            dialogParams.setUseRecording(true);
            dialogEngine.start(dialogParams);
        }
    }

    public void setSaveWavePath(String path) {
        settings.setVadConfigPath(path);
    }

    public void setEnv(String env) {
        dialogParams.setCustomEnv(env);
    }

    public void notifyWakeup() {
        // Stores the current wall-clock time in milliseconds in the params sent with the next
        // start.
        dialogParams.setWakeupTime(System.currentTimeMillis());
    }

    public void setOneShotIntervalTimeThreshold(int timeoutS) {
        dialogParams.setOneShotIntervalTime(timeoutS);
    }

    public void setUseOneShotFunction(boolean isOneShot) {
        dialogParams.setUseOneShot(isOneShot);
    }

    /**
     * 开始对话
     *
     * @param refText  参考文本
     */
    public void startWithText(String refText) {
        if (dialogEngine != null) {
            // The given text becomes this session's input, and the recording flag is cleared so
            // the session is marked as text-driven rather than audio-driven.
            dialogParams.setRefText(refText);
            dialogParams.setUseRecording(false);
            // Params are passed on only after both fields are set, so the engine sees a consistent
            // text/recording pair.
            dialogEngine.start(dialogParams);
        }
    }

    /**
     * 输入音频
     *
     * @param bufferReceived 音频数据
     */
    public void feedData(byte[] bufferReceived) {
        if (dialogEngine != null) {
            // Caller-supplied audio is forwarded to the engine as is.
            dialogEngine.feed(bufferReceived);
        }
    }


    /**
     * 结束对话
     */
    public void stopRecording() {
        if (dialogEngine != null) {
            // Stops the current session through the engine. The params and settings stay as they
            // are for the next start.
            dialogEngine.stop();
        }
    }

    /**
     * 取消对话
     */
    public void cancel() {
        if (dialogEngine != null) {
            dialogEngine.cancel();
        }
    }

    /**
     * 设置服务器连接超时时间
     *
     * @param timeout 超时时间
     */
    public void setServerConnectTimeout(int timeout) {
        settings.setConnectTimeout(timeout);
    }

    public void destroy() {
        if (dialogEngine != null) {
            dialogEngine.release();
        }
    }

    public void setLuaResName(String luaResName) {
        settings.setScriptName(luaResName);
    }

    public void setRTMode(int rtMode) {
        dialogParams.setVadMode(rtMode);
    }

    public void setServer(String server) {
        settings.setCloudServers(server);
    }


    public void setDefaultIp(String[][] defaultIps) {
        settings.setDefaultIps(defaultIps);
    }

    public void setHttpTransferTimeout(int timeout) {
        settings.setServerTimeout(timeout);
    }

    public void setDBable(String partnerKey) {
        this.dbable = partnerKey;
    }

    public void setUse2PassSem(int useSem2pass) {
        dialogParams.setSem2pass(useSem2pass);
    }

    public void setRes(String res) {
        dialogParams.setRes(res);
    }

    public void setVersion(String version) {
        dialogParams.setVersion(version);
    }

    public void setUserId(String mKey) {
        dialogParams.setUserId(mKey);
    }

    /**
     * All four location values are forwarded together in one call.
     */
    public void setLocation(String lat, String lon, float noise, float acc) {
        dialogParams.setLocation(lat, lon, noise, acc);
    }

    public void setNbest(int nBest) {
        dialogParams.setNbest(nBest);
    }

    public void setDomain(String domain) {
        dialogParams.setDomain(domain);
    }

    public void setUsePinyin(boolean usePinyin) {
        dialogParams.setUsePinyin(usePinyin);
    }

    public void setDlgDomain(String dlgDomain) {
        dialogParams.setDlgDomain(dlgDomain);
    }

    public void setLbsCity(String lbsCity) {
        dialogParams.setLbsCity(lbsCity);
    }

    public void setVadEnable(boolean vadEnable) {
        // Kept in both stores so the engine config and the per-session params agree.
        settings.setVadEnabled(vadEnable);
        dialogParams.setVadEnable(vadEnable);
    }

    public void setVadResource(String vadResource) {
        settings.setVadModelPath(vadResource);
    }

    public void setPauseTime(int pauseMs) {
        settings.setVadMode(pauseMs);
        // The pause time goes to both the shared settings and the per-session params.
        dialogParams.setPauseTime(pauseMs);
    }

    /**
     * 已废弃
     *
     * @param volEnable boolean
     * @deprecated 已废弃
     */
    @Deprecated
    public void setVolEnable(boolean volEnable) {
        dialogParams.setVolEnable(volEnable);
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOutMs) {
        dialogParams.setNoSpeechTimeout(noSpeechTimeOutMs);
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        dialogParams.setMaxSpeechTime(maxSpeechTimeS);
    }

    public void setSampleRate(AISampleRate sampleRate) {
        // Only the params get the sample rate here; the VAD config inside settings is not touched.
        dialogParams.setSampleRate(sampleRate);
    }

    public void setEchoWavePath(String wavePath) {
        // The constant decides where the path is stored: the shared settings or the per-session
        // params. The other store is left untouched.
        if (AIConstant.NEW_ECHO_ENABLE) {
            // 使用新的回声处理接口
            settings.setEchoWavPath(wavePath);
        } else {
            // 使用旧的回声处理接口
            dialogParams.setEchoWavePath(wavePath);
        }
    }

    public void setTmpDir(String logTmpDir) {
        settings.setUploadDir(logTmpDir);
    }

    @Deprecated
    public void setTmpDirMaxSize(int logTmpDirSize) {
        settings.setUploadMaxSize(logTmpDirSize);
    }

    public void setUploadEnable(boolean uploadEnable) {
        settings.setUploadEnabled(uploadEnable);
    }

    public void setUploadServer(String logServer) {
        settings.setUploadServer(logServer);
    }

    @Deprecated
    public void setUploadInterval(int uploadInteval) {
        settings.setUploadInterval(uploadInteval);
    }

    public void setUseIndividualThread(boolean isInvidivaluThread) {
        // 空实现
    }


    public void setNetWorkState(String netState) {
        // The network state goes straight to the engine instead of being stored.
        if (dialogEngine != null) {
            dialogEngine.setNetwork(netState);
        }
    }

    public void setUseCustomFeed(boolean isCustomFeed) {
        dialogParams.setUseCustomFeed(isCustomFeed);
    }

    public void setWakeupWord(String wakeupWord) {
        dialogParams.setWakeupWord(wakeupWord);
    }

    /**
     * Wakeup words and their pinyin are set through separate calls; each array is passed along as
     * given.
     */
    public void setCommonWakeupWord(String[] commonWords) {
        dialogParams.setCommonWakeupWords(commonWords);
    }

    public void setCommonWakeupWordPinyin(String[] commonPinyins) {
        dialogParams.setCommonWakeupWordsPinyin(commonPinyins);
    }

    public void setCustomWakeupWord(String[] customWords) {
        dialogParams.setCustomWakeupWords(customWords);
    }

    public void setCustomWakeupWordPinyin(String[] customPinyins) {
        dialogParams.setCustomWakeupWordsPinyin(customPinyins);
    }


    public void setResStoragePath(String resStoragePath) {
        settings.setProvisionDir(resStoragePath);
    }

    @Deprecated
    public void setDeviceId(String devId) {
        // deprecated
    }

    // Adapter
    final class DialogListenerAdapter implements SpeechListener {

        /**
         * Fixed for the life of this adapter. Switching listeners replaces the whole adapter
         * through setListener. Each callback forwards its argument unchanged and is dropped while
         * this is null.
         */
        private AIDialogListener listener;

        public DialogListenerAdapter(AIDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onBeginOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public final void onCancel() {
            if (listener != null) {
                listener.onNotOneShot();
            }
        }

        @Override
        public final void onEndOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public final void onError(AIError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public final void onResult(AIResult result) {
            if (listener != null) {
                listener.onResults(result);
            }
        }

        /**
         * Engine audio chunks reach the caller as onBufferReceived.
         */
        @Override
        public final void onAudioData(byte[] data) {
            if (listener != null) {
                listener.onBufferReceived(data);
            }
        }

        @Override
        public final void onStart() {
            if (listener != null) {
                // The engine's start event surfaces as onReadyForSpeech.
                listener.onReadyForSpeech();
            }
        }

        @Override
        public final void onReady() {
            if (listener != null) {
                listener.onBeginningOfSpeech();
            }
        }

        @Override
        public final void onStop() {
            if (listener != null) {
                listener.onRecorderReleased();
            }
        }

        @Override
        public final void onVolumeChanged(float volume) {
            if (listener != null) {
                listener.onRmsChanged(volume);
            }
        }

        @Override
        public final void onProgress(int progress) {
            if (listener != null) {
                // Engine progress values surface as onInit.
                listener.onInit(progress);
            }
        }

    }

}
