/*
 * Wraps one SpeechEngine2 as a cloud sds engine that runs sessions from recorded audio or from
 * text. An instance from createInstance collects options, and init passes the AIConfig settings
 * and a listener adapter to the engine. Each start call hands over the shared CloudSdsParams, and
 * feedData, stopRecording, cancel and destroy act on the engine directly. Options stored in
 * settings reach the engine through init, while options stored in the params travel with each
 * start. Callbacks are forwarded to the AISdsListener by an SdsListenerAdapter.
 */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.cloud.CloudSdsParams;
import com.quavador.common.AIConstant;
import com.quavador.export.listeners.AISdsListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

/**
 * 云端sds引擎类
 *
 */
public class AICloudSdsEngine {
    private final static String TAG = AICloudSdsEngine.class.getName();

    private AIConfig settings;

    /**
     * Created in the constructor and never reassigned in this class.
     */
    private SpeechEngine2 sdsEngine;

    /**
     * Shared by every session. The two start methods rewrite refText and the recording flag each
     * time, while the other fields keep whatever the setters last stored.
     */
    private CloudSdsParams sdsParams;

    /**
     * Reaches settings as the partner key only when init runs, so setDBable has to be called
     * first.
     */
    private String dbable;

    private AICloudSdsEngine() {
        settings = new AIConfig(true);
        sdsParams = new CloudSdsParams();
        sdsEngine = new SpeechEngine2();
    }

    /**
     * The only way to build an instance. Each call makes a separate engine with its own settings
     * and params.
     */
    public static AICloudSdsEngine createInstance() {
        return new AICloudSdsEngine();
    }

    /**
     * 引擎初始化
     *
     * @param context        上下文
     * @param aiSdsListener  回调监听
     * @param key            用户key
     * @param secret         用户secret
     */
    public void init(Context context, AISdsListener aiSdsListener, String key, String secret) {
        settings.setContext(context);
        settings.setAppKey(key);
        settings.setSecretKey(secret);
        // This is null unless setDBable ran before init.
        settings.setPartnerKey(dbable);

        // A new adapter wraps the listener and is handed to the engine without being kept in a
        // field.
        sdsEngine.initEngine(new SdsListenerAdapter(aiSdsListener), settings);
    }

    /**
     * 设置或切换回调监听器
     *
     * @param aiSdsListener 回调监听
     */
    public void setListener(AISdsListener aiSdsListener) {
        // Replaces the engine's listener with a freshly built adapter. A null listener gives an
        // adapter that ignores every callback.
        sdsEngine.setListener(new SdsListenerAdapter(aiSdsListener));
    }

    /**
     * 以录音方式开始对话
     */
    public void startWithRecording() {
        if (sdsEngine != null) {
            // Clears text left from a previous startWithText, because sdsParams is reused across
            // sessions.
            sdsParams.setRefText(null);
            sdsParams.setUseRecording(true);
            sdsEngine.start(sdsParams);
        }
    }

    /**
     * 以文本方式开始对话
     *
     * @param refText  参考文本
     */
    public void startWithText(String refText) {
        if (sdsEngine != null) {
            // The session takes this text as input and is marked as not recording. The same params
            // object is then sent to the engine.
            sdsParams.setRefText(refText);
            sdsParams.setUseRecording(false);
            sdsEngine.start(sdsParams);
        }
    }

    /**
     * 设置asr本地音频保存路径
     *
     * @param wavePath asr保存音频路径
     */
    public void setSaveWavePath(String wavePath) {
        settings.setVadConfigPath(wavePath);
    }

    /**
     * 引擎收音时，将音频数据逐一传入引擎
     *
     * @param bufferReceived 音频数据
     */
    public void feedData(byte[] bufferReceived) {
        if (sdsEngine != null) {
            // Caller audio is passed on unchanged and not buffered here.
            sdsEngine.feed(bufferReceived);
        }
    }


    /**
     * 结束录音
     */
    public void stopRecording() {
        if (sdsEngine != null) {
            sdsEngine.stop();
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

    /**
     * 取消引擎操作
     */
    public void cancel() {
        if (sdsEngine != null) {
            sdsEngine.cancel();
        }
    }

    /**
     * 退出引擎，释放相应资源
     */
    public void destroy() {
        if (sdsEngine != null) {
            sdsEngine.release();
        }
    }

    /**
     * 设置lua未识别时播放语音
     *
     * @param luaResName lua未识别时播放语音名称
     */
    public void setLuaResName(String luaResName) {
        settings.setScriptName(luaResName);
    }

    /**
     * 设置主引擎模式
     *
     * @param aiengineMode 引擎模式
     */
    public void setRTMode(int aiengineMode) {
        // Stored in the params' rt mode field and sent with the next start.
        sdsParams.setRtMode(aiengineMode);
    }

    /**
     * 设置云端服务器
     *
     * @param server 云端域名/ip
     */
    public void setServer(String server) {
        settings.setCloudServers(server);
    }

    /**
     * 设置备用云端IP
     *
     * @param defaultIps 备用云端IP数组
     */
    public void setDefaultIp(String[][] defaultIps) {
        settings.setDefaultIps(defaultIps);
    }

    /**
     * 设置http传输超时时间
     *
     * @param timeout 超时时间
     */
    public void setHttpTransferTimeout(int timeout) {
        settings.setServerTimeout(timeout);
    }

    /**
     * Only kept in this object; init copies it into settings.
     */
    public void setDBable(String partnerKey) {
        this.dbable = partnerKey;
    }

    public void setDmVersion(int dmVersion) {
        sdsParams.setDmVersion(dmVersion);
    }

    public void setContextId(String contextId) {
        sdsParams.setContextId(contextId);
    }

    public void setUsePinyin(boolean usePinyin) {
        sdsParams.setUsePinyin(usePinyin);
    }

    public void setPrevDomain(String prevDomain) {
        sdsParams.setPrevDomain(prevDomain);
    }

    public void setLastServiceType(String lastServiceType) {
        sdsParams.setLastServiceType(lastServiceType);
    }

    public void setRes(String res) {
        sdsParams.setRes(res);
    }

    public void setUserId(String userId) {
        sdsParams.setUserId(userId);
    }

    public void setNbest(int nBest) {
        sdsParams.setNbest(nBest);
    }

    public void setDomain(String domain) {
        sdsParams.setDomain(domain);
    }

    public void setDlgDomain(String dlgDomain) {
        sdsParams.setDlgDomain(dlgDomain);
    }

    public void setLbsCity(String lbsCity) {
        sdsParams.setLbsCity(lbsCity);
    }

    public void setVadEnable(boolean vadEnable) {
        // Written to both stores so the engine config and the per-session params agree.
        settings.setVadEnabled(vadEnable);
        sdsParams.setVadEnable(vadEnable);
    }

    public void setVadResource(String vadResource) {
        settings.setVadModelPath(vadResource);
    }

    public void setPauseTime(int pauseMs) {
        settings.setVadMode(pauseMs);
        // The pause time is written to the settings and to the params in one call.
        sdsParams.setPauseTime(pauseMs);
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOutMs) {
        sdsParams.setNoSpeechTimeout(noSpeechTimeOutMs);
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        sdsParams.setMaxSpeechTime(maxSpeechTimeS);
    }

    public void setSampleRate(AISampleRate sampleRate) {
        // Only the params receive the sample rate; the settings are not touched.
        sdsParams.setSampleRate(sampleRate);
    }

    public void setEchoWavePath(String wavePath) {
        // The constant decides which store keeps the path: the shared settings or the per-session
        // params. The other store is not changed.
        if (AIConstant.NEW_ECHO_ENABLE) {
            // 使用新的回声处理接口
            settings.setEchoWavPath(wavePath);
        } else {
            // 使用旧的回声处理接口
            sdsParams.setEchoWavePath(wavePath);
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

    public void setDeviceId(String devId) {
        // 空实现
    }

    public void setNetWorkState(String netState) {
        if (sdsEngine != null) {
            // The network state is forwarded to the engine immediately instead of waiting for a
            // start.
            sdsEngine.setNetwork(netState);
        }
    }

    public void setUseCustomFeed(boolean isCustomFeed) {
        sdsParams.setUseCustomFeed(isCustomFeed);
    }

    public void notifyWakeup() {
        // Records the current wall-clock time in milliseconds in the params that go with the next
        // start.
        sdsParams.setWakeupTime(System.currentTimeMillis());
    }

    public void setOneShotIntervalTimeThreshold(int timeoutS) {
        sdsParams.setOneShotIntervalTime(timeoutS);
    }

    public void setUseOneShotFunction(boolean isOneShot) {
        sdsParams.setUseOneShot(isOneShot);
    }

    public void setWakeupWord(String wakeupWord) {
        sdsParams.setWakeupWord(wakeupWord);
    }

    /**
     * Words and their pinyin arrive through separate setters and are stored as given, with no
     * check that the lengths match.
     */
    public void setCommonWakeupWord(String[] commonWords) {
        sdsParams.setCommonWakeupWords(commonWords);
    }

    public void setCommonWakeupWordPinyin(String[] commonPinyin) {
        sdsParams.setCommonWakeupWordsPinyin(commonPinyin);
    }

    public void setCustomWakeupWord(String[] customWords) {
        sdsParams.setCustomWakeupWords(customWords);
    }

    public void setCustomWakeupWordPinyin(String[] customPinyin) {
        sdsParams.setCustomWakeupWordsPinyin(customPinyin);
    }

    public void setResStoragePath(String resStoragePath) {
        settings.setProvisionDir(resStoragePath);
    }

    // AISdsListener Adapter -> SpeechListener
    final class SdsListenerAdapter implements SpeechListener {

        /**
         * Fixed for this adapter's lifetime; setListener swaps in a new adapter instead of
         * changing this field. Every callback passes its argument on unchanged and is skipped
         * while this is null.
         */
        private AISdsListener listener;

        public SdsListenerAdapter(AISdsListener listener) {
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

        @Override
        public final void onAudioData(byte[] data) {
            if (listener != null) {
                // Engine audio chunks surface as onBufferReceived.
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

        @Override
        public final void onProgress(int progress) {
            if (listener != null) {
                // Engine progress values surface as onInit.
                listener.onInit(progress);
            }
        }

    }


}
