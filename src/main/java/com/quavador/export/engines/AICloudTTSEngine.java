/*
 * Wraps a TtsSynthesizer behind a create, configure, init and speak sequence. The constructor tags
 * an AIConfig, and setters write either to engine-wide options or to the per-request
 * CloudTtsParams. init builds the synthesizer from options and gives it an inner adapter as its
 * callback. Each speak copies the text into the shared params object and hands it to the
 * synthesizer; stop, pause, resume and destroy forward only when a synthesizer exists. The adapter
 * turns synthesizer events into AITTSListener calls tagged with the utteranceId stored by the most
 * recent speak. setDBable must come before init, because init reads dbable only at that moment.
 */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.cloud.CloudTtsParams;
import com.quavador.export.listeners.AITTSListener;
import com.quavador.tts.TtsCallback;
import com.quavador.tts.TtsSynthesizer;

/**
 * TTS 引擎包装器类，为方便使用，包装了底层的 {@link TtsSynthesizer} 对象。
 */
public class AICloudTTSEngine {

    /**
     * Copied into options as the partner key only inside init, so a value set afterwards has no
     * effect until init runs again.
     */
    private String dbable;
    /**
     * Null until init runs, and every control method checks for null first, so calls made before
     * init do nothing.
     */
    private TtsSynthesizer ttsCore;
    /**
     * One request object is reused by every speak, and each setter changes it in place. A value
     * set once therefore stays in effect for all later speak calls until it is set again.
     */
    private CloudTtsParams params;
    /**
     * ui listener
     */
    AITTSListener listener;
    /**
     * uttr id
     */

    String utteranceId;
    /**
     * Engine-wide settings handed to the TtsSynthesizer constructor in init. The timeout, script
     * name, servers, default IPs and storage path setters write here rather than into a single
     * request.
     */
    private AIConfig options = new AIConfig(null, false, false);

    static {
        String tag = AICloudTTSEngine.class.getName();
    }

    private AICloudTTSEngine() {
        options.setSessionTag("AICloudTTSEngine");
        params = new CloudTtsParams();
    }

    /**
     * 获取该类的实例
     *
     * @return AiCloudTTSEngine
     */
    @Deprecated
    public static AICloudTTSEngine getInstance() {
        return createInstance();
    }

    /**
     * 获取该类的实例
     *
     * @return AiCloudTTSEngine
     */
    public static AICloudTTSEngine createInstance() {
        AICloudTTSEngine engine = new AICloudTTSEngine();
        return engine;
    }

    /**
     * 初始化 TTS 引擎。
     *
     * @param context
     *            Android 应用的全局 Context。
     * @param listener
     *            TTS 引擎回调接口的包装器对象。
     * @param appKey
     *            产品的 appKey。
     * @param secretKey
     *            产品的 secretKey。
     */
    public void init(Context context, AITTSListener listener, String appKey, String secretKey) {
        // The adapter reads this field each time a callback fires, so a later init with another
        // listener redirects events to the new one.
        this.listener = listener;
        CloudTTSCallbackAdapter callback = new CloudTTSCallbackAdapter();
        options.setContext(context);
        options.setAppKey(appKey);
        options.setSecretKey(secretKey);
        options.setPartnerKey(dbable);
        // A new synthesizer is built on each init call from the current options, using a fresh
        // adapter as its callback.
        ttsCore = new TtsSynthesizer(
                callback, options);
    }

    /**
     * 合成语音。
     *
     * @param utteranceId
     */
    public void speak(final String text, final String utteranceId) {
        // The text and the id are stored even while ttsCore is still null, so a speak before init
        // only updates state.
        params.setRefText(text);
        // Callbacks read this field when they fire, so events from an earlier utterance that
        // arrive after a new speak are reported under the new id.
        this.utteranceId = utteranceId;
        if (ttsCore != null) {
            ttsCore.speak(params);
        }
    }

    /**
     * 停止语音合成
     */
    public void stop() {
        if (ttsCore != null) {
            ttsCore.stop();
        }
    }


    /**
     * 继续播放
     */
    public void resume() {
        if (ttsCore != null) {
            ttsCore.resume();
        }
    }

    /**
     * 暂停语音合成。
     */
    public void pause() {
        if (ttsCore != null) {
            ttsCore.pause();
        }
    }

    /**
     * 当不再需要语音合成时，释放引擎。
     */
    public void destroy() {
        if (ttsCore != null) {
            ttsCore.destroy();
        }
    }

    /**
     * 设置 TTS 云端接口的 HTTP 连接超时。
     *
     * @param timeout
     *            HTTP 超时时间。
     *
     */
    public void setHttpTransferTimeout(int timeout) {
        options.setServerTimeout(timeout);
    }

    /**
     * @param name
     */
    public void setLuaResName(String name) {
        options.setScriptName(name);
    }


    /**
     * 设置云端服务器地址。
     * @param server
     */
    public void setServer(String server) {
        options.setCloudServers(server);
    }

    /**
     * @param version
     */
    public void setVersion(String version) {
        params.setVersion(version);
    }

    /**
     * @param ips
     */
    public void setDefaultIp(String[][] ips) {
        options.setDefaultIps(ips);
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
        params.setUserId(userId);
    }

    public void setDeviceId(String deviceId) {
    }

    /**
     * @param realBack
     */
    public void setRealBack(boolean realBack) {
        params.setUseStream(realBack);
    }

    /**
     * @param res
     */
    public void setRes(String res) {
        params.setRes(res);
    }

    /**
     * @param lang
     */
    public void setLanguage(int lang) {
        params.setLanguageType(lang);
    }

    /**
     * @param path
     */
    public void setSavePath(String path) {
        params.setSavePath(path);
    }

    /**
     * @param type
     */
    public void setStreamType(int type) {
        params.setStreamType(type);
    }

    /**
     * @param speechRate
     */
    public void setSpeechRate(float speechRate) {
        params.setSpeechRate(speechRate);
    }

    /**
     * @param leftMargin
     */
    public void setLeftMargin(int leftMargin) {
        params.setLeftMargin(leftMargin);
    }

    /**
     * @param rightMargin
     */
    public void setRightMargin(int rightMargin) {
        params.setRightMargin(rightMargin);
    }

    /**
     * @param volume
     */
    public void setSpeechVolume(int volume) {
        params.setSpeechVolume(volume);
    }

    /**
     * 设置资源存储路径。
     *
     * @param path
     *            资源存储路径。
     */
    public void setResStoragePath(String path) {
        options.setProvisionDir(path);
    }

    /**
     * 实现 TtsCallback 接口。
     */
    final class CloudTTSCallbackAdapter implements TtsCallback {
        private AICloudTTSEngine engine = AICloudTTSEngine.this;

        @Override
        public final void onStart() {
            if (engine.listener != null) {
                engine.listener.onReady(engine.utteranceId);
            }
        }

        @Override
        public final void onComplete() {
            if (engine.listener != null) {
                engine.listener.onCompletion(engine.utteranceId);
            }
        }

        @Override
        public final void onRecorderError(AIError error) {
            if (engine.listener != null) {
                engine.listener.onError(engine.utteranceId, error);
            }
        }

        /**
         * The synthesizer's speak status code reaches the listener as onInit and carries no
         * utterance id.
         */
        @Override
        public final void onSpeakStatus(int status) {
            if (engine.listener != null) {
                engine.listener.onInit(status);
            }
        }

        /**
         * Text positions and the isRef flag are forwarded unchanged, without the utterance id.
         */
        @Override
        public final void onProgress(int beginPos, int endPos, boolean isRef) {
            if (engine.listener != null) {
                engine.listener.onProgress(beginPos, endPos, isRef);
            }
        }
    }
}
