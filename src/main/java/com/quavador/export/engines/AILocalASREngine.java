package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.cloud.AsrParams;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.AsrRecParams;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

import java.io.File;

import org.json.JSONObject;

/**
 * ASR 引擎包装器类，为方便使用，包装了底层的 {@link SpeechEngine2} 对象。
 */
public class AILocalASREngine {

    /**
     * Log tag; the class name.
     */
    public static final String TAG = AILocalASREngine.class.getName();


    private AsrRecParams resFiles;
    private AsrParams asrParams;
    private String netBin;
    private String cmdNetBin;
    private String resBin;
    /**
     * When true, netBin is not put in the asset list handed to the config, though its path is
     * still set on resFiles below.
     */
    private boolean netBinFlag;
    private boolean cmdNetBinFlag;
    private String dbable;
    /**
     * Created in the constructor and never set to null, so the null checks below always pass.
     */
    private SpeechEngine2 recognizer;
    /**
     * Only read in init, except for the VAD, script name, upload and echo settings, which must
     * therefore be made before init.
     */
    private AIConfig config = new AIConfig(true);

    private AILocalASREngine() {
        config.setSessionTag("localasr");
        resFiles = new AsrRecParams();
        asrParams = new AsrParams();
        recognizer = new SpeechEngine2();
    }

    /**
     * 获取该类的实例
     *
     * @return
     */
    @Deprecated
    public static AILocalASREngine getInstance() {
        AILocalASREngine engine = createInstance();
        return engine;

    }

    /**
     * 获取该类的实例
     *
     * @return
     */
    public static AILocalASREngine createInstance() {
        AILocalASREngine engine = new AILocalASREngine();
        return engine;
    }

    /**
     * 设置资源存储路径。
     *
     * @param path
     *            资源存储路径。
     */
    public void setResStoragePath(String path) {
        config.setProvisionDir(path);
    }

    /**
     * 初始化 ASR 引擎
     *
     * @param context
     *            Android 应用的全局 Context。
     * @param listener
     *            ASR 引擎的回调接口。
     * @param appKey
     *            产品的 appKey。
     * @param secretKey
     *            产品的 secretKey。
     */
    public void init(Context context, AIASRListener listener, String appKey, String secretKey) {

        config.setContext(context);
        config.setAppKey(appKey);
        config.setSecretKey(secretKey);
        // Takes dbable as it is at this moment; call setDBable first.
        config.setPartnerKey(dbable);

        String[] assets = null;
        // Both netBin and resBin are required; if either is empty, nothing is registered and
        // assets stays null, yet init goes on.
        if (TextUtils.isEmpty(netBin) || TextUtils.isEmpty(resBin)) {
            Logger.error("QuavaDor Error", "asr res/net bin file name not set!");
        } else if (netBinFlag || TextUtils.isEmpty(netBin)) {
            if (cmdNetBinFlag || TextUtils.isEmpty(cmdNetBin)) {
                assets = new String[] { resBin };
            } else {
                assets = new String[] { cmdNetBin, resBin };
            }
        } else if (cmdNetBinFlag || TextUtils.isEmpty(cmdNetBin)) {
            assets = new String[] { netBin, resBin };
        } else {
            // Every name is present and no flag is set: all three files, in the order net,
            // cmd-net, res.
            assets = new String[] { netBin, cmdNetBin, resBin };
        }
        config.setExtraArgs(assets);

        // An empty provision directory means files come from the app resource directory; otherwise
        // they are read from the directory set by setResStoragePath.
        if(config.getProvisionDir().equals("")){
            if (!TextUtils.isEmpty(netBin)) {
                resFiles.setNetBinPath(
                        Util.getResourceDir(context)+ File.separator +netBin);
                // cmdNetBin's path is only set when netBin is also set; a cmd-net file alone is
                // ignored.
                if (!TextUtils.isEmpty(cmdNetBin)) {
                    resFiles.setCmdNetBinPath(
                            Util.getResourceDir(context)+ File.separator +cmdNetBin);
                }
            }
            resFiles.setBinPath(
                    Util.getResourceDir(context)+ File.separator +resBin);
        }else{

            if (!TextUtils.isEmpty(netBin)) {
                resFiles.setNetBinPath(
                        config.getProvisionDir()+File.separator+netBin);
                if (!TextUtils.isEmpty(cmdNetBin)) {
                    resFiles.setCmdNetBinPath(
                            config.getProvisionDir()+File.separator+cmdNetBin);
                }
            }
            resFiles.setBinPath(
                    config.getProvisionDir()+File.separator+resBin);
        }
        config.setNativeConfig(resFiles);
        // Engine callbacks go to the listener given here; setListener replaces it with a new
        // adapter.
        recognizer.initEngine(new LocalASRCallbackAdapter(listener), config);
    }

    /**
     * @param listener
     */
    public void setListener(AIASRListener listener) {
        recognizer.setListener(new LocalASRCallbackAdapter(listener));
    }

    /**
     * 开始本地识别
     */
    public void start() {
        // Marked busy before start; the adapter clears it on an error or on the last result, and
        // cancel and destroy clear it as well.
        busy = true;
        // Clears per-session state in the params before each run, so settings that reset clears
        // must be applied again afterwards.
        asrParams.reset();
        if (recognizer != null) {
            recognizer.start(asrParams);
        }
    }

    /**
     * 向引擎写入数据。
     *
     * @param samples
     *            所要写入到引擎的音频数据。
     */
    public void feedData(byte[] samples) {
        if (recognizer != null) {
            recognizer.feed(samples);
        }
    }

    /**
     * 停止本地识别录音。
     */
    public void stopRecording() {
        if (recognizer != null) {
            // Stops recording only; busy stays true until the final result or an error arrives.
            recognizer.stop();
        }
    }

    /**
     * 取消本地识别
     */
    public void cancel() {
        busy = false;
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * 当不再需要语音识别时，释放引擎。
     */
    public void destroy() {
        busy = false;
        if (recognizer != null) {
            recognizer.release();
        }
        // The resource names and flags are cleared, so they must be set again before the next
        // init.
        netBin = null;
        cmdNetBin = null;
        resBin = null;
        netBinFlag = false;
        cmdNetBinFlag = false;
    }

    /**
     * @param name
     */
    public void setLuaResName(String name) {
        config.setScriptName(name);
    }

    /**
     * 设置 ASR 资源文件 net.bin 的名称。
     *
     * @param netBin
     *            ASR 资源文件 net.bin 的名称。
     */
    public void setNetBin(String netBin) {
        setNetBin(netBin, false);
    }

    /**
     * 设置 ASR 资源文件 net.bin 的名称。
     *
     * @param netBin
     *            ASR 资源文件 net.bin 的名称。
     * @param netBinFlag
     *            为 true 时不将 netBin 加入资源列表。
     */
    public void setNetBin(String netBin, boolean netBinFlag) {
        this.netBin = netBin;
        this.netBinFlag = netBinFlag;
    }

    /**
     * 设置 ASR 资源文件 cmd.net.bin 的名称。
     *
     * @param cmdNetBin
     *            ASR 资源文件 cmd.net.bin 的名称。
     */
    public void setCmdNetBin(String cmdNetBin) {
        setCmdNetBin(cmdNetBin, false);
    }

    /**
     * 设置 ASR 资源文件 cmd.net.bin 的名称。
     *
     * @param cmdNetBin
     *            ASR 资源文件 cmd.net.bin 的名称。
     * @param cmdNetBinFlag
     *            为 true 时不将 cmdNetBin 加入资源列表。
     */
    public void setCmdNetBin(String cmdNetBin, boolean cmdNetBinFlag) {
        this.cmdNetBin = cmdNetBin;
        this.cmdNetBinFlag = cmdNetBinFlag;
    }

    /**
     * 设置 ASR 资源文件 res.bin 的名称。
     *
     * @param resBin
     *            ASR 资源文件 res.bin 的名称。
     */
    public void setResBin(String resBin) {
        this.resBin = resBin;
    }

    /**
     * 设置采样率。
     *
     * @param sampleRate
     *            采样率。
     */
    public void setSampleRate(AISampleRate sampleRate) {
        // The sample rate goes to both VAD config and ASR params, so the two stay consistent.
        config.getVad().setSampleRate(sampleRate);
        asrParams.setSampleRate(sampleRate);
    }

    /**
     * @param dbable
     */
    public void setDBable(String dbable) {
        this.dbable = dbable;
    }

    /**
     * 暂不支持
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
    }

    /**
     * 设置用户标识
     *
     * @param userId
     *            用户标识
     */
    public void setUserId(String userId) {
        asrParams.setUserId(userId);
    }

    /**
     * 设置是否启用 VAD。
     *
     * @param enable
     *            是否启用 VAD。
     */
    public void setVadEnable(boolean enable) {
        config.setVadEnabled(enable);
        asrParams.setVadEnabled(enable);
    }

    /**
     * 设置回声消除所用音频文件的路径。
     *
     * @param path
     *            音频文件的路径。
     */
    public void setEchoWavePath(String path) {
        // The global switch decides whether the echo path goes to the config (read at init) or to
        // the per-start params.
        if (AIConstant.NEW_ECHO_ENABLE) {
            config.setEchoWavPath(path);
        } else {
            asrParams.setEchoSource(path);
        }
    }

    /**
     * 设置是否启用音量监听。
     *
     * @param enable
     *            是否启用音量监听。
     */
    @Deprecated
    public void setVolEnable(boolean enable) {
        asrParams.setVolEnable(enable);
    }

    /**
     * 设置本地 ASR 静音超时时间。
     *
     * @param timeOut
     *            本地 ASR 静音超时时间。
     */
    public void setNoSpeechTimeOut(int timeOut) {
        asrParams.setNoSpeechTimeout(timeOut);
    }

    /**
     * 以当前时间同步唤醒时间戳。
     */
    public void notifyWakeup() {
        // Sets the wakeup timestamp to the moment this is called, in milliseconds since the epoch.
        asrParams.setTimestamp(System.currentTimeMillis());
    }

    /**
     * 设置 oneshot 间隔时间阈值。
     *
     * @param oneShotIntervalTimeThreshold
     *            oneshot 间隔时间阈值。
     */
    public void setOneShotIntervalTimeThreshold(int oneShotIntervalTimeThreshold) {
        asrParams.setOneShotIntervalTimeThreshold(oneShotIntervalTimeThreshold);
    }

    /**
     * 设置是否启用 oneshot 功能。
     *
     * @param useOneShotFunction
     *            是否启用 oneshot 功能。
     */
    public void setUseOneShotFunction(boolean useOneShotFunction) {
        asrParams.setUseOneShotFunction(useOneShotFunction);
    }

    /**
     * 设置本地 ASR 最长语音时间（秒）。
     *
     * @param maxSpeechTimeS
     *            本地 ASR 最长语音时间（秒）。
     */
    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        asrParams.setMaxSpeechTimeS(maxSpeechTimeS);
    }

    /**
     * 设置是否启用基于 XBNF 的本地识别。
     *
     * @param useXbnfRec
     *            是否启用基于 XBNF 的本地识别。
     */
    public void setUseXbnfRec(boolean useXbnfRec) {
        asrParams.setUseXbnfRec(useXbnfRec);
    }

    /**
     * 指定 ASR 使用的实时模式。
     *
     * @param rtMode
     *            实时模式。
     */
    public void setRTMode(int rtMode) {
        asrParams.setRtMode(rtMode);
    }

    /**
     * 设置是否使用置信度功能。
     *
     * @param useConf
     *            是否使用置信度功能。
     */
    public void setUseConf(boolean useConf) {
        asrParams.setUseConfDnn(useConf);
    }

    /**
     * 设置是否使用拼音。
     *
     * @param usePinyin
     *            是否使用拼音。
     */
    public void setUsePinyin(boolean usePinyin) {
        asrParams.setUsePinyin(usePinyin);
    }

    /**
     * 设置本地 ASR 的确认阈值。
     *
     * @param confirmScore
     *            本地 ASR 的确认阈值。
     */
    public void setConfirmScore(float confirmScore) {
        asrParams.setConfirmScore(confirmScore);
    }

    /**
     * 设置本地 ASR 的取消阈值。
     *
     * @param cancelScore
     *            本地 ASR 的取消阈值。
     */
    public void setCancelScore(float cancelScore) {
        asrParams.setCancelScore(cancelScore);
    }

    /**
     * 设置本地 asr 中使用到的 slot 名称。
     *
     * @param slotName
     *            本地 asr 中使用到的 slot 名称。
     */
    public void setSlotName(String[] slotName) {
        asrParams.setSlotName(slotName);
    }

    /**
     * 设置 slot 内容。
     *
     * @param slotContent
     *            slot 内容。
     */
    public void setSlotContent(String[] slotContent) {
        asrParams.setSlotContent(slotContent);
    }

    /**
     * @param resName
     */
    public void setResName(String resName) {
        asrParams.setResName(resName);
    }

    /**
     * @param disableComm
     */
    public void setDisableComm(boolean disableComm) {
        asrParams.setDisableComm(disableComm);
    }

    /**
     * 设置联网状态。
     *
     * @param networkstatus
     */
    public void setNetWorkState(String networkstatus) {
        if (recognizer != null) {
            recognizer.setNetwork(networkstatus);
        }
    }

    /**
     * 设置 vad 资源的路径。
     *
     * @param vadCfg
     *            vad 资源的路径。
     */
    public void setVadResource(String vadCfg) {
        config.setVadModelPath(vadCfg);
    }

    /**
     * 设置停顿时间。
     *
     * @param pauseTime
     *            停顿时间。
     */
    public void setPauseTime(int pauseTime) {
        // The same pause time is used as the VAD mode in the config and as the pause time in the
        // params.
        config.setVadMode(pauseTime);
        asrParams.setPauseTime(pauseTime);
    }

    /**
     * 设置同时预测解码结果的个数。
     *
     * @param nBest
     *            同时预测解码结果的个数。
     */
    public void setNBest(int nBest) {
        asrParams.setNbest(nBest);
    }

    /**
     * 设置识别结果的个数。
     *
     * @param hyps
     *            识别结果的个数。
     */
    @Deprecated
    public void setHyps(int hyps) {
        asrParams.setHyps(hyps);
    }

    /**
     * 设置 Beam Size。
     *
     * @param beam
     *            Beam Size 值。
     */
    @Deprecated
    public void setBeam(int beam) {
        asrParams.setBeam(beam);
    }

    /**
     * 设置上传信息的临时目录。
     *
     * @param tmpDir
     *            上传信息的临时目录。
     */
    public void setTmpDir(String tmpDir) {
        config.setUploadDir(tmpDir);
    }

    /**
     * 设置上传信息的临时目录的最大尺寸。
     *
     * @param tmpDirMaxSize
     *            上传信息的临时目录的最大尺寸。
     */
    @Deprecated
    public void setTmpDirMaxSize(int tmpDirMaxSize) {
        config.setUploadMaxSize(tmpDirMaxSize);
    }

    /**
     * 启用/禁用上传功能。
     *
     * @param uploadEnable
     *            启用/禁用上传功能。
     */
    public void setUploadEnable(boolean uploadEnable) {
        config.setUploadEnabled(uploadEnable);
    }

    /**
     * 设置上传服务器地址。
     *
     * @param uploadServer
     *            上传服务器地址。
     */
    public void setUploadServer(String uploadServer) {
        config.setUploadServer(uploadServer);
    }

    /**
     * @param uploadInterval
     */
    @Deprecated
    public void setUploadInterval(int uploadInterval) {
        config.setUploadInterval(uploadInterval);
    }

    /**
     * 设置是否启用 Forceout。
     *
     * @param useForcout
     *            是否启用 Forceout。
     */
    public void setUseForceout(boolean useForcout) {
        asrParams.setUseForceout(useForcout);
    }

    /**
     * 设置是否使用自定义录音方法，即通过 feedData 喂入录音数据。
     *
     * @param useCustomFeed
     *            是否使用自定义录音方法。
     */
    public void setUseCustomFeed(boolean useCustomFeed) {
        asrParams.setUseCustomFeed(useCustomFeed);
    }

    /**
     * 设置自定义识别的 id
     *
     * @param grammarId
     *            自定义识别的 id
     */
    public void setGrammarId(String grammarId) {
        asrParams.setGrammarRecordId(grammarId);
    }

    /**
     * 设置 context id。
     *
     * @param contextId
     *            context id。
     */
    public void setContextId(String contextId) {
        asrParams.setContextId(contextId);
    }

    /**
     * 设置设备的相关信息。
     *
     * @param jsonObject
     *            设备信息 JSON 对象。
     */
    public void setDeviceInfo(JSONObject jsonObject) {
        asrParams.setDeviceInfo(jsonObject);

    }

    /**
     * 是否繁忙
     */
    boolean busy;

    /**
     * @return true:繁忙状态，false:空闲状态。
     */
    public boolean isBusy() {
        return busy;
    }


    /**
     * 暂不支持
     * @param enable
     */
    public void setSaveAudioPath(String enable) {}


    /**
     * 暂不支持
     */
    public void setUseIndividualThread(boolean enable){}



    /**
     * 实现 SpeechListener 接口。
     */
    final class LocalASRCallbackAdapter implements SpeechListener {
        private AILocalASREngine engine = AILocalASREngine.this;
        private AIASRListener listener;

        public LocalASRCallbackAdapter(AIASRListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onError(AIError error) {
            engine.busy = false;
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public final void onProgress(int progress) {
            if (listener != null) {
                listener.onInit(progress);
            }
        }

        @Override
        public final void onResult(AIResult result) {
            // Only the final result ends the busy state; partial results leave it set.
            if (result.last) {
                engine.busy = false;
            }
            if (listener != null) {
                listener.onResults(result);
            }
        }

        @Override
        public final void onReady() {
            if (listener != null) {
                listener.onBeginningOfSpeech();
            }
        }

        @Override
        public final void onAudioData(byte[] audioData) {
            if (listener != null) {
                listener.onBufferReceived(audioData);
            }
        }

        @Override
        public final void onBeginOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public final void onStart() {
            if (listener != null) {
                listener.onReadyForSpeech();
            }
        }

        @Override
        public final void onVolumeChanged(float rms) {
            if (listener != null) {
                listener.onRmsChanged(rms);
            }
        }

        @Override
        public final void onStop() {
            if (listener != null) {
                listener.onRecorderReleased();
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
