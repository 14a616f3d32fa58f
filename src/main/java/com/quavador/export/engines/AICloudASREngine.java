/*
 * Wraps one SpeechEngine2 as a cloud speech recognizer. Callers build an instance with
 * createInstance and set options, then call init to hand the engine its listener and the AIConfig
 * settings. A session is then driven with start, feedData, stopRecording or cancel, and destroy
 * releases the engine. Options go into one of two stores: the AIConfig settings, given to the
 * engine once in init, or the CloudAsrParams, passed to the engine on each start call. Engine
 * callbacks come back through a single ASRListenerAdapter, which forwards them to whatever
 * AIASRListener it holds at that moment.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.cloud.CloudAsrParams;
import com.quavador.common.AIConstant;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

/**
 * 语音识别引擎类
 *
 */
public class AICloudASREngine {
    public final static String TAG = AICloudASREngine.class.getName();

    /**
     * Created in the constructor and never reassigned in this class.
     */
    private SpeechEngine2 recognizer;

    /**
     * Kept here until init copies it into settings as the partner key, so setDBable has an effect
     * only when it is called before init.
     */
    private String dbable;

    // 持久化参数设置
    private AIConfig settings;

    /**
     * Per-session options. The same object is passed to every start call, so a value set on it
     * stays in place across sessions until a setter overwrites it.
     */
    private CloudAsrParams asrParams;

    /**
     * One adapter lives for the whole engine. init and setListener only swap the listener inside
     * it, so the engine keeps the same SpeechListener reference throughout.
     */
    private ASRListenerAdapter listenerAdapter;


    /**
     * Private, so instances come only from the two factory methods. Settings, params, engine and
     * adapter all exist before init runs.
     */
    private AICloudASREngine() {
        settings = new AIConfig(true);
        asrParams = new CloudAsrParams();
        recognizer = new SpeechEngine2();
        listenerAdapter = new ASRListenerAdapter();
    }

    /**
     * Despite the name, each call returns a new engine, exactly like createInstance; nothing is
     * cached or shared.
     */
    @Deprecated
    public static AICloudASREngine getInstance() {
        return new AICloudASREngine();
    }

    public static AICloudASREngine createInstance() {
        return new AICloudASREngine();
    }

    /**
     * 引擎初始化
     *
     * @param context          上下文
     * @param asrListener      asr回调监听器
     * @param key              用户key
     * @param secret           用户secret
     */
    public void init(Context context, AIASRListener asrListener, String key, String secret) {
        // The listener is stored before initEngine, so any callback raised during initialization
        // already reaches the caller's listener.
        listenerAdapter.listener = asrListener;
        settings.setContext(context);
        settings.setAppKey(key);
        settings.setSecretKey(secret);
        // This is null unless setDBable ran earlier.
        settings.setPartnerKey(dbable);
        // The built-in server list is used only when none was set, so setServer must run before
        // init to replace it.
        if (TextUtils.isEmpty(settings.getCloudServers())) {
            settings.setCloudServers("ws://cloud.example:1028,ws://cloud.example:80");
        }

        // Hands the shared adapter and the filled-in settings to the engine.
        recognizer.initEngine(listenerAdapter, settings);
    }

    public void setServerConnectTimeout(int timeout) {
        settings.setConnectTimeout(timeout);
    }

    public void setSaveWavePath(String path) {
        settings.setVadConfigPath(path);
    }

    public void notifyWakeup() {
        // Stores the wakeup moment as wall-clock milliseconds in the params that go with the next
        // start call.
        asrParams.setWakeupTime(System.currentTimeMillis());
    }

    public void setOneShotIntervalTimeThreshold(int timeoutS) {
        asrParams.setOneShotIntervalTime(timeoutS);
    }

    public void setUseOneShotFunction(boolean isOneShot) {
        asrParams.setUseOneShot(isOneShot);
    }

    /**
     * 开始录音
     */
    public void start() {
        if (recognizer != null) {
            // Passes the params built up by the setters, so any change made before this call
            // applies to this session.
            recognizer.start(asrParams);
        }

    }


    /**
     * 结束录音
     */
    public void stopRecording() {
        if (recognizer != null) {
            recognizer.stop();
        }
    }

    /**
     * 输入音频
     *
     * @param bufferReceived 音频数据
     */
    public void feedData(byte[] bufferReceived) {
        if (recognizer != null) {
            // Caller audio goes straight to the engine; nothing is buffered here.
            recognizer.feed(bufferReceived);
        }
    }

    /**
     * 取消识别
     */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * 资源释放
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.release();
        }
    }

    public void setListener(AIASRListener asrListener) {
        // Only swaps the listener inside the shared adapter, so this works both before and after
        // init. With a null listener, the adapter drops every callback.
        listenerAdapter.listener = asrListener;
    }

    /**
     * 设置lua未识别时播放语音
     *
     * @param luaResName lua未识别时播放语音名称
     */
    public void setLuaResName(String luaResName) {
        settings.setScriptName(luaResName);

    }

    public void setServer(String server) {
        settings.setCloudServers(server);
    }

    public void setVersion(String version) {
        asrParams.setVersion(version);
    }

    public void setDefaultIp(String[][] defaultIps) {
        settings.setDefaultIps(defaultIps);
    }

    public void setUseIndividualThread(boolean isInvidivaluThread) {
        // 空实现
    }

    /**
     * 设置http传输超时时间
     *
     * @param httpServerTimeout 超时时间
     */
    public void setHttpTransferTimeout(int httpServerTimeout) {
        settings.setServerTimeout(httpServerTimeout);
    }

    public void setDBable(String dbable) {
        // Only stored here; it reaches settings the next time init runs.
        this.dbable = dbable;
    }

    public void setNBest(int nBest) {
        asrParams.setNbest(nBest);
    }

    public void setUseTxtPost(boolean isTxtPost) {
        asrParams.setUseTxtPost(isTxtPost);
    }

    public void setEchoWavePath(String wavePath) {
        // The constant decides which store receives the path: the shared AIConfig or the
        // per-session params. The other store is left unchanged.
        if (AIConstant.NEW_ECHO_ENABLE) {
            // 使用新的回声处理接口
            settings.setEchoWavPath(wavePath);
        } else {
            // 使用旧的回声处理接口
            asrParams.setEchoWavePath(wavePath);
        }
    }

    public void setAttachAudioUrl(boolean isAttachUrl) {
        asrParams.setAttachAudioUrl(isAttachUrl);
    }

    public void setUserKey(String userKey) {
        asrParams.setUserKey(userKey);
    }

    public void setUserId(String userId) {
        asrParams.setUserId(userId);
    }


    public void setDeviceId(String devId) {
        asrParams.setDeviceId(devId);
    }

    public void setRTMode(int aiengine) {
        asrParams.setVadMode(aiengine);
    }

    public void setUseEmotion(boolean isEmotion) {
        asrParams.setUseEmotion(isEmotion);
    }

    public void setUseSex(boolean isSex) {
        asrParams.setUseSex(isSex);
    }

    public void setUseCnConf(boolean isConf) {
        asrParams.setUseCnConf(isConf);
    }

    public void setUsePinyin(boolean isPinyin) {
        asrParams.setUsePinyin(isPinyin);
    }

    public void setVadEnable(boolean vadEnable) {
        // Written to both stores so the engine-level config and the per-session params agree.
        settings.setVadEnabled(vadEnable);
        asrParams.setVadEnable(vadEnable);
    }

    /**
     * 已废弃
     *
     * @param volEnable boolean
     * @deprecated 已废弃
     */
    @Deprecated
    public void setVolEnable(boolean volEnable) {
        asrParams.setVolEnable(volEnable);

    }

    public void setNoSpeechTimeOut(int noSpeechTimeOutMs) {
        asrParams.setNoSpeechTimeout(noSpeechTimeOutMs);
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        asrParams.setMaxSpeechTime(maxSpeechTimeS);
    }

    public void setSampleRate(AISampleRate sampleRate) {
        // The sample rate goes into the VAD config held by settings as well as into the params.
        settings.getVad().setSampleRate(sampleRate);
        asrParams.setSampleRate(sampleRate);
    }

    public void setRes(String res) {
        asrParams.setRes(res);
    }


    public void setVadResource(String vadResource) {
        settings.setVadModelPath(vadResource);
    }

    public void setPauseTime(int pauseMs) {
        settings.setVadMode(pauseMs);
        asrParams.setPauseTime(pauseMs);
    }

    public void setUseCustomFeed(boolean isCustomFeed) {
        asrParams.setUseCustomFeed(isCustomFeed);
    }

    public void setNetWorkState(String netState) {
        // Forwarded to the engine immediately instead of being stored in settings or params.
        recognizer.setNetwork(netState);
    }


    public void setResStoragePath(String resStoragePath) {
        settings.setProvisionDir(resStoragePath);
    }

    public void setUploadEnable(boolean uploadEnable) {
        settings.setUploadEnabled(uploadEnable);
    }

    public void setTmpDir(String tmpDir) {
        settings.setUploadDir(tmpDir);
    }

    @Deprecated
    public void setUploadInterval(int uploadInteval) {
        settings.setUploadInterval(uploadInteval);
    }


    /**
     * Turns SpeechEngine2 callbacks into AIASRListener calls. Each method passes its argument on
     * unchanged and does nothing while listener is null.
     */
    final class ASRListenerAdapter implements SpeechListener {

        /**
         * Package-visible so that init and setListener in the outer class can replace it directly.
         */
        AIASRListener listener = null;

        public ASRListenerAdapter() {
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
         * Audio chunks from the engine reach the caller as onBufferReceived.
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

        /**
         * Engine progress values are passed on as onInit.
         */
        @Override
        public final void onProgress(int progress) {
            if (listener != null) {
                listener.onInit(progress);
            }
        }

    }

}
