/*
 * Coordinates a local and a cloud AIEngine as one hybrid speech recognizer. Public calls such as
 * start, feed, stop and cancel post EngineMessage codes to engineHandler. That handler runs on the
 * shared AIHandlerThread looper and acts as a state machine over EngineState, so the engines, the
 * recorder and the stored results are mostly changed on that one thread. Audio from the recorder
 * or feed goes to both engines. Native callbacks arrive in run, which matches them through
 * recordIdMap and posts them as local or cloud result messages. MSG_MERGE_RESULT picks one result,
 * and callbackHandler delivers it and other events to the SpeechListener on the main looper, while
 * three timer tasks turn timeouts into error messages.
 */
package com.quavador.speech;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIEngine;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.DeviceInfo;
import com.quavador.IMergeRule;
import com.quavador.audio.AudioDataListener;
import com.quavador.audio.RecorderController;
import com.quavador.audio.RecorderFactory;
import com.quavador.common.AIConstant;
import com.quavador.common.AIHandlerThread;
import com.quavador.common.AITimer;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.common.UploadUtil;
import com.quavador.common.Util;
import com.quavador.common.WavFileWriter;
import com.quavador.vad.VadListener;
import com.quavador.vad.VadMessageHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合场景引擎
 *
 */
public final class SpeechEngine implements AIEngine.aiengine_callback, AudioDataListener, VadListener {
    /**
     * Log标签
     */
    String logTag = "QuavaDorEngine";
    /**
     * 本地引擎参数
     */
    SpeechParams localParams;
    /**
     * 云引擎参数
     */
    SpeechParams cloudParams;
    /**
     * 本地引擎
     */
    AIEngine localEngine = null;
    /**
     * 云引擎
     */
    AIEngine cloudEngine = null;
    /**
     * 本地引擎配置
     */
    AIConfig localConfig = null;
    /**
     * 云引擎配置
     */
    AIConfig cloudConfig = null;
    /**
     * 录音机
     */
    RecorderController recorder = null;
    /**
     * VAD检测器
     */
    private VadMessageHandler resultChecker;
    /**
     * 云端错误结果检测
     */
    private DeviceInfo errorChecker;
    /**
     * 返回最终结果
     */
    SpeechListener listener = null;
    /**
     * 上下文
     */
    Context context = null;
    /**
     * 线程
     */
    private Looper looper;
    /**
     * 引擎中转回调
     */
    Handler engineHandler = null;
    /**
     * 主线程回调结果
     */
    private Handler callbackHandler = null;
    /**
     * 混合引擎结果合并规则
     */
    IMergeRule mergeRule = null;
    /**
     * 云引擎开关
     */
    boolean cloudEnabled = true;
    /**
     * 云引擎失败标志
     */
    boolean cloudFailed = false;
    /**
     * 本地引擎优先
     */
    boolean localPrefer = false;
    /**
     * 云端引擎优先
     */
    boolean cloudPrefer = false;
    /**
     * 云端结果
     */
    AIResult cloudResult = null;
    /**
     * 本地结果
     */
    AIResult localResult = null;
    /**
     * 云端JSON结果解析
     */
    JSONResultParser cloudParser = null;
    /**
     * 本地JSON结果解析
     */
    JSONResultParser localParser = null;
    /**
     * 本地引擎结果置信度阈值
     */
    private float localThresh = 0.6f;
    /**
     * 领域一致时本地结果置信度阈值
     */
    float localConfThresh = 0.4f;
    /**
     * 云端等待超时时间
     */
    long cloudTimeout = 1000;
    /**
     * 会话ID
     */
    long sessionId;
    /**
     * 引擎句柄与recordId的映射
     */
    Map<Long, String> recordIdMap = new HashMap<Long, String>();
    /**
     * 引擎当前状态
     */
    EngineState state = EngineState.STATE_IDLE;
    /**
     * 回调状态，调用cancel时该状态被立即置为取消，不发送取消后无需返回的回调
     */
    EngineState callbackState = EngineState.STATE_IDLE;
    /**
     * 本地优先的领域
     */
    private String[] localPreferDomains = new String[0];
    /**
     * 云端优先时应略过的领域
     */
    String[] cloudSkipDomains = new String[0];
    /**
     * 云端领域与本地领域的映射
     */
    Map<String, String> domainMap = new HashMap<String, String>();
    /**
     * 无语音超时Task
     */
    NoSpeechTask noSpeechTask = null;
    /**
     * 等待云端超时Task
     */
    CloudWaitTask cloudWaitTask = null;
    /**
     * 长语音超时Task
     */
    MaxSpeechTask maxSpeechTask = null;

    /**
     * 引擎消息，处理后发出相应回调
     */
    public enum EngineMessage {
        /**
         * The code is the Message.what used on engineHandler. The flag splits the five client
         * commands (flag 1) from internal events (flag -1). Each reset sweep removes only flag -1
         * messages from the queue, so a queued MSG_START or MSG_RELEASE survives a cancel, while
         * stale audio, VAD and result messages are dropped.
         */
        MSG_NEW(1, 1), MSG_START(2, 1), MSG_CANCEL(3, 1), MSG_STOP(4, 1),
        MSG_RELEASE(5, 1), MSG_RECORDER_STOPPED(6, -1), MSG_RECORDER_RELEASED(7, -1),
        MSG_VAD_START(9, -1), MSG_VAD_END(10, -1), MSG_VOLUME_CHANGED(11, -1), MSG_ERROR(12, -1),
        MSG_LOCAL_RESULT(13, -1), MSG_RECORD_START(14, -1), MSG_RECORD_RECEIVE_DATA(15, -1), MSG_CLOUD_FAILED(16, -1),
        MSG_CLOUD_RESULT(17, -1), MSG_MERGE_RESULT(18, -1), MSG_SET_NETWORK(22, -1), MSG_SET_CLOUD_ENABLE(23, -1);

        /**
         * 消息ID
         */
        private int code;
        /**
         * 消息类型，-1 的消息在重置时会被清除
         */
        private int flag;

        EngineMessage(int code, int flag) {
            this.code = code;
            this.flag = flag;
        }

        /**
         * The reset loops in the cancel, error, merge, cloud-failure and VAD-end paths read this
         * to decide which queued messages to purge.
         */
        public int getFlag() {
            return flag;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Scans every constant in declaration order and returns the first whose code equals
         * status. It returns null when no constant has that code, for example 8 or 19.
         */
        public static EngineMessage fromCode(final int status) {
            for (EngineMessage entry : EngineMessage.values()) {
                if (status == entry.code) {
                    return entry;
                }
            }

            return null;
        }
    }

    /**
     * 主线程回调消息
     */
    public enum CallbackMessage {
        /**
         * The code is the Message.what posted to callbackHandler. callbackHandler maps each
         * constant to one SpeechListener call, apart from MSG_RECORED_RELEASED, which it accepts
         * but ignores.
         */
        MSG_INIT(1), MSG_BEGINNING_OF_SPEECH(2), MSG_END_OF_SPEECH(3), MSG_BUFFER_RECEIVED(4), MSG_RECORED_RELEASED(5), MSG_ERROR(
                        6), MSG_READY_FOR_SPEECH(7), MSG_RESULTS(8), MSG_RMS_CHANGED(9), MSG_RECORED_STOPPED(10),
        /**
         * 非 one shot 时的回调
         */
        MSG_NOT_ONE_SHOT(11);

        private int code;

        CallbackMessage(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Linear lookup like EngineMessage.fromCode. It returns null for a code that no constant
         * carries.
         */
        public static CallbackMessage fromCode(final int status) {
            for (CallbackMessage entry : CallbackMessage.values()) {
                if (status == entry.code) {
                    return entry;
                }
            }

            return null;
        }
    }

    /**
     * 引擎内部当前状态
     */
    public enum EngineState {
        /**
         * state moves IDLE to NEWED on successful engine creation, NEWED to RUNNING on start,
         * RUNNING to STOPPED on stop or VAD end, and back to NEWED after a final result, cancel or
         * error. Release returns it to IDLE. callbackState uses only RUNNING and CANCELED, to gate
         * listener callbacks.
         */
        STATE_IDLE, STATE_NEWED, STATE_RUNNING, STATE_STOPPED, STATE_ERROR, STATE_CANCELED
    }

    /**
     * 引擎核心回调，由引擎线程发出，经过中转后发出主线程回调
     */
    @Override
    public final int run(byte[] recordId, int eventId, byte[] buf, int bufLen) {
        // releaseResources sets recordIdMap to null. Any native callback that arrives after
        // MSG_RELEASE therefore skips all work and returns 0.
        if (null != recordIdMap) {
            // trim strips the padding that a fixed-size native id buffer can carry, so the string
            // matches the id that start returned and that was stored in recordIdMap.
            String id = new String(recordId).trim();

            // Only bufLen bytes are copied, and that private copy is what gets posted to the
            // engine thread, so the message does not depend on buf after run returns.
            byte[] bybuf = new byte[bufLen];
            System.arraycopy(buf, 0, bybuf, 0, bufLen);
            // Uses the same lock the engine thread holds while it starts an engine and stores its
            // id. A callback that races with start sees either the old map or the new id, never a
            // partial update.
            synchronized (recordIdMap) {
                // An id that belongs to no live engine session, for example one that arrives after
                // cancel cleared the map, is logged and dropped with -1.
                if (!recordIdMap.containsValue(id)) {
                    // recordid not found in recordid-types map
                    // unknown type!
                    Logger.warn(logTag, "recordid not found in recordId-queryType map, unknown type!");
                    if (eventId == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                        String output = Util.newUTF8String(bybuf);
                        Logger.warn(logTag, "discard callback result :" + output + "!");
                    }
                    return -1;
                }
            }
            // Only JSON payloads go through the VAD filter and the cloud error filter; binary
            // payloads skip straight to bundling.
            if (eventId == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                // VAD回复忽略
                if (localParams.isCloudVadEnabled() && null != resultChecker) {
                    // VAD开启的云端识别结果
                    if (cloudEngine != null && id.equals(recordIdMap.get(cloudEngine.getHandle()))
                                    && VadMessageHandler.isVadMessage(new String(bybuf))) {
                        // VAD消息不作为结果返回
                        return -1;
                    }
                    // Any JSON that the VAD checker claims as its own is consumed here and is not
                    // forwarded as a recognition result.
                    if (resultChecker.handleMessage(new String(bybuf))) {
                        return -1;
                    }
                }

                // 云API错误回复
                if (null != errorChecker && DeviceInfo.isErrorResult(new String(bybuf))) {
                    // A payload that DeviceInfo classifies as a cloud API error becomes MSG_ERROR
                    // carrying the raw text and the record id. MSG_ERROR then decides whether it
                    // is a recoverable cloud failure or a fatal error.
                    sendEngineMessage(EngineMessage.MSG_ERROR,
                                    new AIError(Util.newUTF8String(bybuf), id));
                    return -1;
                }
            }

            // Binary and JSON events take the same path. Only the rule for marking the last frame
            // differs below.
            AIResult aiResult = AIResult.bundleResults(eventId, id, bybuf);
            if (eventId == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                Logger.debug(logTag, "callback:" + new String(bybuf).trim());
                JSONResultParser resultParser = new JSONResultParser(aiResult.getResultObject().toString());
                // The JSON "eof" field marks the final frame. An eof of 1 becomes isLast true, and
                // anything else, including a missing field, gives a partial result.
                aiResult.setLast(resultParser.getEof() == 1);
            } else if (eventId == AIConstant.AIENGINE_MESSAGE_TYPE_BIN) {
                // For binary output an empty buffer marks the end. A callback with bufLen 0 yields
                // a last, empty result.
                boolean isLastFrame = bufLen == 0;
                aiResult.setLast(isLastFrame);
            } else {
                // Any event type other than JSON or binary is rejected with -1 before routing.
                return -1;
            }
            // Routing compares the callback id with the id stored under each engine's handle. A
            // matching id produces MSG_LOCAL_RESULT or MSG_CLOUD_RESULT. An id present in the map
            // that matches neither handle posts nothing and still returns 0.
            if (id.equals(recordIdMap.get(localEngine.getHandle()))) {
                sendEngineMessage(EngineMessage.MSG_LOCAL_RESULT, aiResult);
            } else if (cloudEngine != null && id.equals(recordIdMap.get(cloudEngine.getHandle()))) {
                sendEngineMessage(EngineMessage.MSG_CLOUD_RESULT, aiResult);
            }
            Logger.info(logTag, aiResult.getResultObject().toString());
        }
        return 0;
    }

    /**
     * 引擎初始化接口
     *
     * @param speechListener 引擎回调事件监听器
     * @param localAIConfig  本地引擎配置
     * @param cloudAIConfig  云端引擎配置
     */
    public final void initEngine(SpeechListener speechListener, AIConfig localAIConfig, AIConfig cloudAIConfig) {
        // Marks callbacks as deliverable. cancel sets CANCELED, and until start or initEngine
        // resets it, callbackHandler drops every listener callback.
        callbackState = EngineState.STATE_RUNNING;
        // Each instance appends its own identity to the tag, so log lines from several
        // SpeechEngine objects can be told apart.
        logTag += " " + this.toString();
        this.listener = speechListener;
        this.localConfig = localAIConfig;
        this.cloudConfig = cloudAIConfig;
        // The context comes only from the local config. It is used later to copy assets, to read
        // network quality and to obtain the main looper for callbacks, so a null here is only
        // logged at this point.
        context = localAIConfig.getContext();
        if (context == null) {
            Logger.error("QuavaDor Error", "context equaling null is not allowed !!!!");
        }
        // The VAD checker gets this object as its listener, so VAD events found in engine JSON
        // come back through onVadStart, onVadEnd and onVolume.
        resultChecker = new VadMessageHandler(this);
        errorChecker = new DeviceInfo();

        // Every SpeechEngine handler is built on the looper of the AIHandlerThread singleton, so
        // engine messages from all instances run one at a time on that thread.
        looper = AIHandlerThread.getInstance().getLooper();
        engineHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                EngineMessage message = EngineMessage.fromCode(msg.what);
                // Audio and volume messages arrive many times a second, so they are kept out of
                // the per-event state trace.
                if (message != EngineMessage.MSG_RECORD_RECEIVE_DATA
                                && message != EngineMessage.MSG_VOLUME_CHANGED) {
                    Logger.debug(logTag, "***Event: " + message.name());
                    Logger.debug(logTag, "Current:" + state.name());
                }
                switch (message) {
                    // Engine creation is allowed only from IDLE. A second MSG_NEW after a
                    // successful init finds NEWED and is only logged.
                    case MSG_NEW:
                        if (state == EngineState.STATE_IDLE) {
                            // The cloud engine is created only when the cloud is enabled at this
                            // moment. Otherwise its slot stays null, and the loop below skips it.
                            if (cloudEnabled) {
                                cloudEngine = new AIEngine();
                            }
                            localEngine = new AIEngine();
                            // Index 0 holds the cloud pair and index 1 the local pair, so the
                            // cloud engine is set up first.
                            AIConfig[] configs = {cloudConfig, localConfig};
                            AIEngine[] engines = {cloudEngine, localEngine};
                            // 依次创建云端与本地引擎
                            int initMode = 0;
                            for (int i = 0; i < 2; i++) {
                                AIConfig config = configs[i];
                                AIEngine engine = engines[i];
                                // Serial-number paths and provision files are prepared for each
                                // config before its null check. The boolean result is not read
                                // here, so a failure shows up only as the MSG_ERROR that
                                // checkProvision posts.
                                checkProvision(config);
                                if (config != null && engine != null) {
                                    // 准备资源文件
                                    if (config.getProvisionDir().equals("")) {
                                        String[] resources = config.getExtraArgs();
                                        if (resources != null && resources.length > 0) {
                                            for (String res : resources) {
                                                Util.copyResource(context, res);
                                            }
                                        }
                                        Util.copyResource(context, config.getScriptName());
                                        // 设置script路径
                                        config.setLuaPath(Util.getResourceDir(context) + File.separator
                                                        + config.getScriptName());
                                    } else {
                                        config.setLuaPath(config.getProvisionDir() + File.separator
                                                        + config.getScriptName());
                                    }

                                    // 准备VAD资源
                                    if (config.isVadEnabled()) {
                                        if (config.getProvisionDir().equals("")) {
                                            // A return of -1 from the VAD resource install aborts
                                            // the whole loop. With cloud enabled, a failure on the
                                            // cloud config at index 0 means the local engine is
                                            // never created, and initMode stays -1.
                                            int ret = config.getVad().installResource(context);
                                            if (ret == -1) {
                                                initMode = -1;
                                                Message.obtain(engineHandler, EngineMessage.MSG_ERROR.getCode(),
                                                                new AIError(70912,
                                                                                "VAD资源准备失败，请检查是否存放在assets目录下"))
                                                                .sendToTarget();
                                                // This break leaves the for loop, not the switch, so
                                                // the code after the loop still reports initMode
                                                // through MSG_INIT.
                                                break;
                                            }
                                        } else {
                                            config.getVad().setResPath(
                                                            config.getProvisionDir() + File.separator
                                                                            + config.getVad().getResName());
                                        }
                                    }
                                    // echo资源拷贝
                                    if (AIConstant.NEW_ECHO_ENABLE) {
                                        if (config.getProvisionDir().equals("")) {
                                            int ret = config.copyEchoConfig(context);
                                            if (ret == -1) {
                                                initMode = -1;
                                                Message.obtain(engineHandler, EngineMessage.MSG_ERROR.getCode(),
                                                                new AIError(70919,
                                                                                "AEC资源准备失败，请检查是否存放在assets目录下"))
                                                                .sendToTarget();
                                                break;
                                            }
                                        } else {
                                            config.setEchoCfgFile(config.getProvisionDir() + File.separator
                                                            + AIConstant.ECHO_CFG_FILE);
                                        }
                                    }
                                    Logger.info(logTag, "config" + (config == null ? null : config.toString()));
                                    // newEngine returns a native handle, and 0 means creation
                                    // failed.
                                    long ret = engine.newEngine(config == null ? null : config.toString(), context);
                                    Logger.debug(logTag, "AIEngine create return " + ret + ".");
                                    // initMode is overwritten by each engine that is created, so
                                    // it reflects the last one. For example, cloud returning 0
                                    // gives -1, and then local returning a nonzero handle resets
                                    // it to 0.
                                    initMode = ret == 0 ? -1 : 0;
                                }
                            }
                            // Only a successful init moves the state to NEWED. The listener learns
                            // the outcome through onProgress with 0 or -1.
                            if (initMode == 0) {
                                state = EngineState.STATE_NEWED;
                            }
                            sendCallbackMessage(CallbackMessage.MSG_INIT, initMode);
                        } else {
                            // Each case uses this pattern: a message that arrives in a state it
                            // does not accept is logged and ignored, with no callback.
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // A session can start only from NEWED. cloudFailed is cleared so a cloud
                    // failure in the previous session does not stop audio from reaching the cloud
                    // in this one.
                    case MSG_START:
                        if (state == EngineState.STATE_NEWED) {
                            state = EngineState.STATE_RUNNING;
                            localParams.isVadEnabled();
                            cloudFailed = false;
                            // With caching enabled, both engines start immediately and no recorder
                            // is used, so audio must arrive through feed. Otherwise the recorder
                            // is started, and the engines are started later when MSG_RECORD_START
                            // reports the recorder is running.
                            if (localParams.isCacheEnabled()) {
                                if (null != localParams && null != localEngine) {
                                    UploadUtil.fillDeviceInfo(context, localParams);
                                    // For non-native engine params with cloud VAD on, the current
                                    // network quality is written into the params before they are
                                    // serialised.
                                    if (!localParams.getEngineParam().equals("native")) {
                                        // 更新网络质量
                                        if (localParams.isCloudVadEnabled()) {
                                            localParams.setChannels(Util.getNetworkQuality(context));
                                        }
                                    }
                                    String params = localParams.toString();
                                    Logger.debug(logTag, "SpeechParams:" + "\t" + params);
                                    // The new id is stored under the engine handle while holding
                                    // the lock that run uses, so callbacks for this session are
                                    // recognised as soon as they arrive.
                                    synchronized (recordIdMap) {
                                        String localId = localEngine.start(params, SpeechEngine.this);
                                        // A null id means the engine refused to start. The
                                        // resulting MSG_ERROR is handled in RUNNING, and unless
                                        // AIError classifies it as a network error, it tears the
                                        // session down and reaches onError.
                                        if (localId == null) {
                                            sendEngineMessage(
                                                            EngineMessage.MSG_ERROR,
                                                            new AIError(70902,
                                                                            "无法启动引擎!"));
                                        } else {
                                            recordIdMap.put(localEngine.getHandle(), localId);
                                        }
                                    }
                                }
                                if (cloudEnabled) {
                                    if (null != cloudParams && null != cloudEngine) {
                                        UploadUtil.fillDeviceInfo(context, cloudParams);
                                        if (!cloudParams.getEngineParam().equals("native")) {
                                            // 更新网络质量
                                            if (cloudParams.isCloudVadEnabled()) {
                                                cloudParams.setChannels(Util.getNetworkQuality(context));
                                            }
                                        }
                                        String params = cloudParams.toString();
                                        Logger.debug(logTag, "SpeechParams:" + "\t" + params);
                                        synchronized (recordIdMap) {
                                            String cloudId = cloudEngine.start(params, SpeechEngine.this);
                                            if (cloudId == null) {
                                                sendEngineMessage(
                                                                EngineMessage.MSG_ERROR,
                                                                new AIError(70902,
                                                                                "无法启动引擎!"));
                                            } else {
                                                recordIdMap.put(cloudEngine.getHandle(), cloudId);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The recorder is created once, from the local sample rate,
                                // channels and timeout, and reused by later sessions until
                                // release.
                                if (recorder == null) {
                                    recorder = RecorderFactory.create(localParams.getSampleRate(),
                                                    localParams.getChannels(), localParams.getTimeoutSec());
                                }
                                if (recorder != null) {
                                    // The handle returned by the recorder is kept as sessionId.
                                    // Recorder start and stop events carrying a different handle
                                    // belong to an older session and are ignored.
                                    sessionId = recorder.start(SpeechEngine.this);
                                    if (localParams.isVadEnabled()) {
                                        // With VAD enabled, audio the recorder already holds is
                                        // replayed into the new session.
                                        recorder.sendCachedData();
                                    }
                                }
                                // A non-empty session id in the params is used as a file path for
                                // a WAV copy of the audio. The same condition guards the writes in
                                // MSG_RECORD_RECEIVE_DATA and the closes in MSG_STOP and
                                // MSG_VAD_END.
                                if (!TextUtils.isEmpty(localParams.getSessionId())) {
                                    wavWriter = WavFileWriter.createWavFileWriter(new File(localParams.getSessionId()),
                                                    recorder);
                                }
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }

                        break;
                    // Cancel is accepted while newed, running or stopped. It discards the session
                    // and returns to NEWED so start can be called again without recreating the
                    // engines.
                    case MSG_CANCEL:
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED
                                        || state == EngineState.STATE_NEWED) {
                            if (cloudEnabled) {
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                            }
                            if (localEngine != null)
                                localEngine.cancel();
                            // 清除超时任务
                            if (cloudWaitTask != null)
                                cloudWaitTask.cancel();
                            // 清除recordId映射
                            recordIdMap.clear();
                            // 清除超时任务
                            if (maxSpeechTask != null)
                                maxSpeechTask.cancel();
                            // The recorder is stopped only if this engine is still registered with
                            // it, so the teardown paths can run it more than once without touching
                            // a recorder that has already let go of this listener.
                            if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                Logger.debug(logTag, "detect recording , unRegister recorder!");
                                recorder.stop(SpeechEngine.this);
                            }
                            // 清除消息
                            for (EngineMessage type : EngineMessage.values()) {
                                if (type.getFlag() == -1 && engineHandler.hasMessages(type.code)) {
                                    engineHandler.removeMessages(type.code);
                                    Logger.debug(logTag, "clear message: " + type.name());
                                }
                            }
                            state = EngineState.STATE_NEWED;
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // Errors before engine creation, or after release, are ignored outright.
                    case MSG_ERROR:
                        AIError error = (AIError) msg.obj;
                        Logger.warn(logTag, error.toString());
                        if (state == EngineState.STATE_IDLE) {
                            break;
                        } else if ((state == EngineState.STATE_RUNNING) | (state == EngineState.STATE_STOPPED)) {
                            // Network errors and HTTP-like codes 400 and 500 count as cloud
                            // failures, not fatal ones. The cloud engine is cancelled and
                            // cloudFailed stops further audio to it, so the local result alone can
                            // decide the outcome. Only the non-network case posts MSG_CLOUD_FAILED
                            // straight away.
                            if (error.isNetWorkError() || error.getErrId() == 500 || error.getErrId() == 400) {
                                // 网络错误或者400、500错误时，本地结果优先
                                cloudFailed = true;
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                                if (!error.isNetWorkError()) {
                                    // 非网络错误时通知云端失败
                                    sendEngineMessage(EngineMessage.MSG_CLOUD_FAILED, msg.obj);
                                }
                            } else {
                                // 核心错误
                                sendCallbackMessage(CallbackMessage.MSG_ERROR, msg.obj);
                                if (cloudWaitTask != null)
                                    cloudWaitTask.cancel();
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                                if (localEngine != null)
                                    localEngine.cancel();
                                recordIdMap.clear();
                                if (maxSpeechTask != null)
                                    maxSpeechTask.cancel();
                                if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                    Logger.debug(logTag, "detect recording , unRegister recorder!");
                                    recorder.stop(SpeechEngine.this);
                                }
                                // 清除消息
                                for (EngineMessage type : EngineMessage.values()) {
                                    if (type.getFlag() == -1 && engineHandler.hasMessages(type.code)) {
                                        engineHandler.removeMessages(type.code);
                                        Logger.debug(logTag, "clear message: " + type.name());
                                    }
                                }
                                state = EngineState.STATE_NEWED;
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // Stop is accepted only while running. It ends recording and moves to STOPPED,
                    // then tells both engines the audio is complete so they can produce final
                    // results.
                    case MSG_STOP:
                        if (state == EngineState.STATE_RUNNING) {
                            if (maxSpeechTask != null) {
                                maxSpeechTask.cancel();
                            }
                            if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                Logger.debug(logTag, "detect recording , unRegister recorder!");
                                recorder.stop(SpeechEngine.this);
                            }
                            state = EngineState.STATE_STOPPED;
                            if (localEngine != null)
                                localEngine.stop();
                            // The cloud wait timer is armed only when a cloud result can still
                            // come. With cloudTimeout at 1000, a final cloud frame must arrive
                            // within one second, or CloudWaitTask posts MSG_CLOUD_FAILED with id
                            // 70910.
                            if (cloudEnabled && !cloudFailed) {
                                if (cloudEngine != null)
                                    cloudEngine.stop();
                                // 启动等待云端时长定时器
                                if (cloudWaitTask != null)
                                    cloudWaitTask.cancel();
                                // A TimerTask can be scheduled only once, so a new task replaces
                                // the cancelled one each time the timer is armed.
                                cloudWaitTask = new CloudWaitTask();
                                try {
                                    AITimer.getInstance().schedule(cloudWaitTask, cloudTimeout);
                                } catch (IllegalStateException exception) {
                                    exception.printStackTrace();
                                }
                            }
                            // wav存储完毕
                            if (!localParams.isCacheEnabled()) {
                                if (!TextUtils.isEmpty(localParams.getSessionId())) {
                                    wavWriter.closeWav();
                                }
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // Release is accepted from any state except IDLE. Only a running session needs
                    // its recorder stopped first. After that the recorder and both native engines
                    // are released, and all references are dropped.
                    case MSG_RELEASE:
                        if (state == EngineState.STATE_IDLE) {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                            break;
                        }
                        if (state == EngineState.STATE_RUNNING) {
                            if (maxSpeechTask != null) {
                                maxSpeechTask.cancel();
                            }
                            if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                Logger.debug(logTag, "detect recording , unRegister recorder!");
                                recorder.stop(SpeechEngine.this);
                            }
                        }
                        if (recorder != null) {
                            recorder.release();
                        }
                        cancelNoSpeechTask();
                        if (cloudEngine != null)
                            cloudEngine.delete();
                        if (localEngine != null)
                            localEngine.delete();
                        state = EngineState.STATE_IDLE;
                        // releaseResources runs on the engine thread after the engines are
                        // deleted. From then on run returns early because recordIdMap is null.
                        releaseResources();
                        break;
                    // Local results are accepted while running or stopped, and each one replaces
                    // the stored local result and its parser.
                    case MSG_LOCAL_RESULT:
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            AIResult res = (AIResult) msg.obj;
                            localResult = res;
                            localParser = new JSONResultParser(res.getResultObject().toString());
                            // The merge runs at once when no cloud result can come or the final
                            // cloud result is already stored. Otherwise a confident local result
                            // in a preferred domain wins early, but only when localPrefer is set:
                            // it cancels the cloud wait timer and the cloud engine before merging.
                            if (!cloudEnabled || cloudFailed || cloudResult != null) {
                                sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                            } else if (localPrefer && getLocalConf() >= getLocalThresh()
                                            && isLocalDomainPreferred()) {
                                if (cloudWaitTask != null)
                                    cloudWaitTask.cancel();
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                                sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                                Logger.info(logTag, "local prefer out.");
                            } else {
                                Logger.debug(logTag, "waiting for cloud result.");
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // Non-final cloud frames go straight to the listener as partial results. Only
                    // the final frame is stored and takes part in the merge.
                    case MSG_CLOUD_RESULT:
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            AIResult res = (AIResult) msg.obj;
                            boolean lastFrame = res.isLast();
                            if (lastFrame) {
                                // 处理云端等待超时
                                if (cloudWaitTask != null)
                                    cloudWaitTask.cancel();
                                cloudResult = res;
                                cloudParser = new JSONResultParser(res.getResultObject().toString());
                                // When the local result is already stored, both sides are present
                                // and the merge runs. Otherwise cloudPrefer may finish early with
                                // the cloud result alone.
                                if (localResult != null) {
                                    sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                                } else {
                                    boolean preferenced = false;
                                    if (cloudPrefer) {
                                        preferenced = true;
                                        // With cloudPrefer set, a cloud domain that matches any
                                        // entry in cloudSkipDomains waits for the local result.
                                        // For example, skip domains {"weather"} and cloud domain
                                        // "weather" give a preference of false.
                                        for (String domain : cloudSkipDomains) {
                                            if (TextUtils.equals(getCloudDomain(), domain)) {
                                                preferenced = false;
                                            }
                                        }
                                    }
                                    if (preferenced) {
                                        if (localEngine != null)
                                            localEngine.cancel();
                                        sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                                        Logger.info(logTag, "cloud prefer out.");
                                    } else {
                                        Logger.debug(logTag, "waiting for local result.");
                                    }
                                }
                            } else {
                                sendCallbackMessage(CallbackMessage.MSG_RESULTS, res);
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // A custom IMergeRule replaces all built-in logic and may receive a null for
                    // either side. Without one, a confident local result in a preferred domain
                    // wins. Otherwise, when domainMap maps the cloud domain to the local domain,
                    // the local result wins only if its domain is preferred and its confidence is
                    // at least localConfThresh. Any other case returns the cloud result.
                    case MSG_MERGE_RESULT:
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            AIResult result = null;
                            if (mergeRule != null) {
                                // 若设置自定义合并规则，则采用自定义合并规则
                                result = mergeRule.mergeResult(localResult, cloudResult);
                            } else if (cloudResult != null && localResult != null) {
                                if (getLocalConf() >= getLocalThresh() && isLocalDomainPreferred()) {
                                    result = localResult;
                                } else {
                                    String cloudDomain = getCloudDomain();
                                    String localDomain = getLocalDomain();
                                    // TextUtils.equals treats two nulls as equal, so an unmapped
                                    // cloud domain matches a local result that has no sem.
                                    // Example: local conf 0.5, thresh 0.6, localConfThresh 0.4,
                                    // mapping "music" to "music", both domains "music", preferred
                                    // domains {"music"}. The first test fails because 0.5 is below
                                    // 0.6, the mapping matches, and 0.5 is at least 0.4, so the
                                    // local result is chosen.
                                    if (TextUtils.equals(domainMap.get(cloudDomain), localDomain)) {
                                        if (isLocalDomainPreferred()
                                                        && getLocalConf() >= localConfThresh) {
                                            Logger.info(logTag, "cloud.domain=local.domain,local is strong & conf >= lth,"
                                                            + " return local.");
                                            result = localResult;
                                        } else {
                                            Logger.info(logTag, "cloud.domain=local.domain,local is weak,"
                                                            + " return cloud.");
                                            result = cloudResult;
                                        }
                                    } else {
                                        Logger.info(logTag, "cloud.domain!=local.domain," + " return cloud.");
                                        result = cloudResult;
                                    }
                                }
                            } else {
                                Logger.debug(logTag, "mCloudResult or mLocalResult is null");
                                // With only one side present, a cloud result is always accepted,
                                // while a local result must still reach its threshold. A local
                                // conf of 0.5 against 0.6 yields null and ends in the timeout
                                // error below.
                                if (cloudResult != null) {
                                    result = cloudResult;
                                } else if (localResult != null && getLocalConf() >= getLocalThresh()) {
                                    result = localResult;
                                } else {
                                    result = null;
                                }
                            }
                            // The stored results and parsers are cleared before delivery, so
                            // getLocalConf returns 0 until the next local result arrives.
                            cloudResult = null;
                            localResult = null;
                            cloudParser = null;
                            localParser = null;
                            // Only a final result is delivered. A non-final, non-null result from
                            // a custom rule is dropped without a callback, and the state is left
                            // as it was.
                            if (result != null && result.isLast()) {
                                sendCallbackMessage(CallbackMessage.MSG_RESULTS, result);
                                // 清除超时任务
                                if (maxSpeechTask != null)
                                    maxSpeechTask.cancel();
                                if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                    Logger.debug(logTag, "detect recording , unRegister recorder!");
                                    recorder.stop(SpeechEngine.this);
                                }
                                // 清除消息
                                for (EngineMessage type : EngineMessage.values()) {
                                    if (type.getFlag() == -1 && engineHandler.hasMessages(type.code)) {
                                        engineHandler.removeMessages(type.code);
                                        Logger.debug(logTag, "clear message: " + type.name());
                                    }
                                }
                                // The result's own JSON decides which config is used for the
                                // upload: a "result" object containing "input" is reported with
                                // the cloud config and params, and anything else with the local
                                // ones.
                                try {
                                    JSONObject object = new JSONObject(result.toString());
                                    if (object.has("result")) {
                                        if (object.getJSONObject("result").has("input")) {
                                            UploadUtil.uploadMixAsrResult(object, SpeechEngine.this.cloudConfig,
                                                            cloudParams);
                                        } else {
                                            UploadUtil.uploadMixAsrResult(object, SpeechEngine.this.localConfig,
                                                            localParams);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                state = EngineState.STATE_NEWED;
                            } else if (result == null) {
                                // 处理云端等待超时
                                if (cloudWaitTask != null)
                                    cloudWaitTask.cancel();

                                Logger.debug(logTag, "return error");
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                                if (localEngine != null)
                                    localEngine.cancel();
                                recordIdMap.clear();
                                if (maxSpeechTask != null)
                                    maxSpeechTask.cancel();
                                if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                    Logger.debug(logTag, "detect recording , unRegister recorder!");
                                    recorder.stop(SpeechEngine.this);
                                }
                                // 清除消息
                                for (EngineMessage type : EngineMessage.values()) {
                                    if (type.getFlag() == -1 && engineHandler.hasMessages(type.code)) {
                                        engineHandler.removeMessages(type.code);
                                        Logger.debug(logTag, "clear message: " + type.name());
                                    }
                                }
                                state = EngineState.STATE_NEWED;
                                sendCallbackMessage(CallbackMessage.MSG_ERROR,
                                                new AIError(70910, "等待云端结果超时"));
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // Cloud failures are accepted even in NEWED, because the cloud wait timer can
                    // fire after the session has already returned there.
                    case MSG_CLOUD_FAILED:
                        if (state == EngineState.STATE_NEWED || state == EngineState.STATE_RUNNING
                                        || state == EngineState.STATE_STOPPED) {
                            AIError e = (AIError) msg.obj;
                            // Id 70910 comes from CloudWaitTask, so the cloud engine is still
                            // running and is cancelled here. Any other failure came through
                            // MSG_ERROR, which already cancelled the cloud engine, so only the
                            // wait timer is stopped.
                            boolean waitResultTimtout = e.getErrId() == 70910;
                            if (waitResultTimtout) {
                                Logger.debug(logTag, "before cancel");
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                                Logger.debug(logTag, "after cancel");
                            } else {
                                if (cloudWaitTask != null)
                                    cloudWaitTask.cancel();
                            }

                            cloudFailed = true;
                            // A stored local result at or above its threshold is still delivered
                            // through the merge, which now finds no cloud result. Otherwise the
                            // session is torn down and the listener receives this failure's error.
                            if (localResult != null && getLocalConf() >= getLocalThresh()) {
                                // 返回本地结果
                                Logger.debug(logTag, "return local result");
                                sendEngineMessage(EngineMessage.MSG_MERGE_RESULT, null);
                            } else {
                                Logger.debug(logTag, "return error");
                                if (cloudEngine != null)
                                    cloudEngine.cancel();
                                if (localEngine != null)
                                    localEngine.cancel();
                                recordIdMap.clear();
                                if (maxSpeechTask != null)
                                    maxSpeechTask.cancel();
                                if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                    Logger.debug(logTag, "detect recording , unRegister recorder!");
                                    recorder.stop(SpeechEngine.this);
                                }
                                // 清除消息
                                for (EngineMessage type : EngineMessage.values()) {
                                    if (type.getFlag() == -1 && engineHandler.hasMessages(type.code)) {
                                        engineHandler.removeMessages(type.code);
                                        Logger.debug(logTag, "clear message: " + type.name());
                                    }
                                }
                                state = EngineState.STATE_NEWED;
                                sendCallbackMessage(CallbackMessage.MSG_ERROR, msg.obj);
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    // The recorder's start event for an older session, one whose handle differs
                    // from sessionId, is ignored. The cast unboxes the Long handle posted by
                    // onStart.
                    case MSG_RECORD_START:
                        if (sessionId != (Long) msg.obj) {
                            Logger.warn(logTag, "AudioRecord callback event: MSG_RECORD_START invalid because session is expired.");
                            break;
                        }
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            // Results left from the previous session are cleared before the
                            // engines start again.
                            localResult = null;
                            localParser = null;
                            cloudResult = null;
                            cloudParser = null;

                            if (null != localParams && null != localEngine) {
                                UploadUtil.fillDeviceInfo(context, localParams);
                                if (!localParams.getEngineParam().equals("native")) {
                                    // 更新网络质量
                                    if (localParams.isCloudVadEnabled()) {
                                        localParams.setChannels(Util.getNetworkQuality(context));
                                    }
                                }
                                String params = localParams.toString();
                                Logger.debug(logTag, "SpeechParams:" + "\t" + params);
                                synchronized (recordIdMap) {
                                    String localId = localEngine.start(params, SpeechEngine.this);
                                    if (localId == null) {
                                        sendEngineMessage(
                                                        EngineMessage.MSG_ERROR,
                                                        new AIError(70902,
                                                                        "无法启动引擎!"));
                                    } else {
                                        recordIdMap.put(localEngine.getHandle(), localId);
                                    }
                                }
                            }
                            if (cloudEnabled) {
                                if (null != cloudParams && null != cloudEngine) {
                                    UploadUtil.fillDeviceInfo(context, cloudParams);
                                    if (!cloudParams.getEngineParam().equals("native")) {
                                        // 更新网络质量
                                        if (cloudParams.isCloudVadEnabled()) {
                                            cloudParams.setChannels(Util.getNetworkQuality(context));
                                        }
                                    }
                                    String params = cloudParams.toString();
                                    Logger.debug(logTag, "SpeechParams:" + "\t" + params);
                                    synchronized (recordIdMap) {
                                        String cloudId = cloudEngine.start(params, SpeechEngine.this);
                                        if (cloudId == null) {
                                            sendEngineMessage(
                                                            EngineMessage.MSG_ERROR,
                                                            new AIError(70902,
                                                                            "无法启动引擎!"));
                                        } else {
                                            recordIdMap.put(cloudEngine.getHandle(), cloudId);
                                        }
                                    }
                                }
                            }

                            // The no-speech timer is armed only when the engine flag is set and a
                            // positive wait timeout is given. A zero timeout leaves the new task
                            // unscheduled, and cancelling it later has no effect.
                            if (localParams.isEngineFlag()) {
                                if (noSpeechTask != null)
                                    noSpeechTask.cancel();
                                noSpeechTask = new NoSpeechTask();
                                try {
                                    if (localParams.getWaitTimeout() > 0) {
                                        AITimer.getInstance().schedule(noSpeechTask, localParams.getWaitTimeout());
                                    }
                                } catch (IllegalStateException exception) {
                                    exception.printStackTrace();
                                }
                            }
                            // Reaches the listener as onStart once both engines have been started.
                            sendCallbackMessage(CallbackMessage.MSG_READY_FOR_SPEECH, null);
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());

                        }
                        break;
                    // Element 0 of the payload holds the recorder handle (0 when the audio comes
                    // from feed) and is not read here. Audio is taken only while running, so
                    // buffers that arrive after stop or VAD end are discarded.
                    case MSG_RECORD_RECEIVE_DATA:
                        Object[] objs = (Object[]) msg.obj;
                        byte[] b = (byte[]) objs[1];
                        if (state == EngineState.STATE_RUNNING) {
                            // Once the cloud has failed or is disabled, audio goes only to the
                            // local engine.
                            if (cloudFailed || !cloudEnabled) {
                                // cloudFailed标志云端发生异常，不再向云端发送数据
                            } else {
                                if (cloudEngine != null) {
                                    // When echo cancellation is on, through the params switch or
                                    // the global flag, audio goes through echo with an explicit
                                    // length instead of feed. Local and cloud use the same rule.
                                    if (SpeechParams.isEchoEnabled() || AIConstant.NEW_ECHO_ENABLE) {
                                        // 启用回声消除
                                        cloudEngine.echo(b, b.length);
                                    } else {
                                        cloudEngine.feed(b);
                                    }
                                }
                            }
                            if (localEngine != null) {
                                if (SpeechParams.isEchoEnabled() || AIConstant.NEW_ECHO_ENABLE) {
                                    // 启用回声消除
                                    localEngine.echo(b, b.length);
                                } else {
                                    localEngine.feed(b);
                                }
                            }
                            // Every accepted buffer is also handed to the listener and, under the
                            // same condition that created the writer, appended to the WAV file.
                            sendCallbackMessage(CallbackMessage.MSG_BUFFER_RECEIVED, b);
                            // 写入wav
                            if (!localParams.isCacheEnabled() && !TextUtils.isEmpty(localParams.getSessionId())) {
                                wavWriter.writeWavData(b);
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }

                        break;
                    // A stop event from an older recorder session is ignored. The current one
                    // reaches the listener as onStop.
                    case MSG_RECORDER_STOPPED:
                        if (sessionId != (Long) msg.obj) {
                            Logger.warn(logTag, "AudioRecord callback event: MSG_RECORD_STOPPED invalid because session is expired.");
                            break;
                        }
                        sendCallbackMessage(CallbackMessage.MSG_RECORED_STOPPED, null);
                        break;
                    // Once the recorder has released its cache, no-speech detection is no longer
                    // needed.
                    case MSG_RECORDER_RELEASED:
                        cancelNoSpeechTask();
                        break;
                    // Speech onset stops the no-speech timer and restarts the max-speech timer. A
                    // timeout of 10 seconds schedules MaxSpeechTask after 10000 ms, and a timeout
                    // of 0 arms no limit.
                    case MSG_VAD_START:
                        if (state == EngineState.STATE_RUNNING) {
                            cancelNoSpeechTask();
                            if (maxSpeechTask != null)
                                maxSpeechTask.cancel();
                            if (localParams.getTimeoutSec() > 0) {
                                maxSpeechTask = new MaxSpeechTask();
                                try {
                                    AITimer.getInstance().schedule(maxSpeechTask,
                                                    localParams.getTimeoutSec() * 1000);
                                } catch (IllegalStateException exception) {
                                    exception.printStackTrace();
                                }
                            }
                            sendCallbackMessage(CallbackMessage.MSG_BEGINNING_OF_SPEECH, null);
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }
                        break;
                    case MSG_VAD_END:
                        if (state == EngineState.STATE_RUNNING) {
                            if (localParams.isVadEnabled()) {
                                Logger.debug(logTag, "use one shot");
                                // The speech must last at least maxDuration since the params
                                // timestamp to count as one-shot. For example, a timestamp 1000 ms
                                // ago and a maxDuration of 1500 give 1000 < 1500. The session is
                                // then torn down, returns to NEWED, and the listener gets onCancel
                                // instead of a result.
                                long intervalTime = System.currentTimeMillis() - localParams.getTimestamp();
                                Logger.debug(logTag, "interval time is : " + intervalTime);
                                Logger.debug(logTag, "interval thresh time is : " + localParams.getMaxDuration());
                                if (intervalTime < localParams.getMaxDuration()) {
                                    // 取消超时定时器
                                    cancelNoSpeechTask();
                                    if (cloudEnabled) {
                                        if (cloudEngine != null)
                                            cloudEngine.cancel();
                                    }
                                    if (localEngine != null)
                                        localEngine.cancel();
                                    recordIdMap.clear();
                                    if (maxSpeechTask != null)
                                        maxSpeechTask.cancel();
                                    if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                        Logger.debug(logTag, "detect recording , unRegister recorder!");
                                        recorder.stop(SpeechEngine.this);
                                    }
                                    // 清除消息
                                    for (EngineMessage type : EngineMessage.values()) {
                                        if (type.getFlag() == -1 && engineHandler.hasMessages(type.code)) {
                                            engineHandler.removeMessages(type.code);
                                            Logger.debug(logTag, "clear message: " + type.name());
                                        }
                                    }
                                    state = EngineState.STATE_NEWED;

                                    Logger.debug(logTag, "not one shot");
                                    sendCallbackMessage(CallbackMessage.MSG_NOT_ONE_SHOT, null);
                                    // Leaves the switch, so none of the stop steps below run for
                                    // this session.
                                    break;
                                }

                                // The recorder is stopped only when auto-stop is set. Otherwise it
                                // keeps running while state is STOPPED, and its further buffers
                                // are discarded.
                                if (localParams.isAutoStop()) {
                                    // 停止录音
                                    if (maxSpeechTask != null)
                                        maxSpeechTask.cancel();
                                    if (recorder != null && recorder.isListenerRegistered(SpeechEngine.this)) {
                                        Logger.debug(logTag, "detect recording , unRegister recorder!");
                                        recorder.stop(SpeechEngine.this);
                                    }
                                }

                                // From here the steps match MSG_STOP: the engines are told the
                                // audio is complete, the cloud wait timer is armed, and the WAV
                                // file is closed. This path also sends the end-of-speech callback.
                                state = EngineState.STATE_STOPPED;
                                if (localEngine != null)
                                    localEngine.stop();

                                if (cloudEnabled && !cloudFailed) {
                                    if (cloudEngine != null)
                                        cloudEngine.stop();
                                    // 启动等待云端时长定时器
                                    if (cloudWaitTask != null)
                                        cloudWaitTask.cancel();
                                    cloudWaitTask = new CloudWaitTask();
                                    try {
                                        AITimer.getInstance().schedule(cloudWaitTask, cloudTimeout);
                                    } catch (IllegalStateException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                                // wav存储完毕
                                if (!localParams.isCacheEnabled()) {
                                    if (!TextUtils.isEmpty(localParams.getSessionId())) {
                                        wavWriter.closeWav();
                                    }
                                }

                                sendCallbackMessage(CallbackMessage.MSG_END_OF_SPEECH, null);
                            } else {
                                // Without VAD enabled in the params, VAD end always completes the
                                // session the same way, with no one-shot duration check.
                                if (localParams.isAutoStop()) {
                                    // 停止录音
                                    if (maxSpeechTask != null)
                                        maxSpeechTask.cancel();
                                    if (recorder != null
                                                    && recorder.isListenerRegistered(SpeechEngine.this)) {
                                        Logger.debug(logTag, "detect recording , unRegister recorder!");
                                        recorder.stop(SpeechEngine.this);
                                    }
                                }

                                state = EngineState.STATE_STOPPED;
                                if (localEngine != null)
                                    localEngine.stop();

                                if (cloudEnabled && !cloudFailed) {
                                    // cloudFailed标志云端发生异常，不再向云端发送数据
                                    if (cloudEngine != null)
                                        cloudEngine.stop();
                                    // 启动等待云端时长定时器
                                    if (cloudWaitTask != null)
                                        cloudWaitTask.cancel();
                                    cloudWaitTask = new CloudWaitTask();
                                    try {
                                        AITimer.getInstance().schedule(cloudWaitTask, cloudTimeout);
                                    } catch (IllegalStateException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                                // wav存储完毕
                                if (!localParams.isCacheEnabled()) {
                                    if (!TextUtils.isEmpty(localParams.getSessionId())) {
                                        wavWriter.closeWav();
                                    }
                                }

                                sendCallbackMessage(CallbackMessage.MSG_END_OF_SPEECH, null);
                            }
                        } else {
                            if (null != state)
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                        }

                        break;
                    // Volume is passed to the listener only while running.
                    case MSG_VOLUME_CHANGED:
                        if (state == EngineState.STATE_RUNNING) {
                            sendCallbackMessage(CallbackMessage.MSG_RMS_CHANGED, msg.obj);
                        } else {
                            if (null != state) {
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                            }
                        }
                        break;
                    // The network setting is accepted in any state except IDLE and applies only to
                    // the local engine. An empty or null string is ignored.
                    case MSG_SET_NETWORK:
                        if (state == EngineState.STATE_IDLE) {
                            if (null != state) {
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                            }
                            break;
                        }
                        // 非空闲状态才允许设置网络
                        String network = (String) msg.obj;
                        if (localEngine != null && !TextUtils.isEmpty(network)) {
                            // 设置本地引擎的网络
                            localEngine.opt(network.getBytes());
                        }
                        break;
                    // initEngine queues MSG_NEW before any setCloudEnable call can be posted, and
                    // IDLE is rejected here, so this always runs after engine creation. Disabling
                    // stops cloud feeding, stopping and waiting. Enabling reuses the cloud engine
                    // created at init.
                    case MSG_SET_CLOUD_ENABLE:
                        if (state == EngineState.STATE_IDLE) {
                            if (null != state) {
                                Logger.debug(logTag, "Invalid State：" + state.name() + " when MSG: " + message.name());
                            }
                            break;
                        }
                        Boolean enable = (Boolean) msg.obj;
                        cloudEnabled = enable;
                        Logger.info(logTag, "cloud enable:" + cloudEnabled);
                        break;
                    default:
                        break;
                }
                if (message != EngineMessage.MSG_RECORD_RECEIVE_DATA
                                && message != EngineMessage.MSG_VOLUME_CHANGED
                                && state != null) {
                    Logger.debug(logTag, "Next:\t" + state.name());
                }
            }
        };

        // 单元测试时使用独立的HandlerThread代替主线程
        boolean unitTesting = Util.isUnitTesting();
        // Listener callbacks normally run on the app's main looper. Under unit tests a dedicated
        // HandlerThread stands in, so callbacks still run off the engine thread.
        Looper el = context.getMainLooper();
        if (unitTesting) {
            HandlerThread mHandlerThread = new HandlerThread("handlerThread-" + "SpeechEngine");
            mHandlerThread.start();
            el = mHandlerThread.getLooper();
        }
        callbackHandler = new Handler(el) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CallbackMessage message = CallbackMessage.fromCode(msg.what);
                // After cancel, every callback is dropped, including those posted before cancel
                // and still queued, until start or initEngine sets RUNNING again.
                if (callbackState == EngineState.STATE_CANCELED) {
                    // 当前状态为取消，不发送取消后结果
                    return;
                }
                switch (message) {
                    case MSG_INIT:
                        if (listener != null) {
                            // Carries the initMode from MSG_NEW, 0 for success and -1 for failure,
                            // unboxed from the Integer in the message.
                            listener.onProgress((int) msg.obj);
                        }
                        break;
                    case MSG_BEGINNING_OF_SPEECH:
                        if (listener != null) {
                            listener.onReady();
                        }
                        break;
                    case MSG_BUFFER_RECEIVED:
                        byte[] b = (byte[]) msg.obj;
                        if (listener != null) {
                            listener.onAudioData(b);
                        }
                        break;
                    case MSG_END_OF_SPEECH:
                        if (listener != null) {
                            listener.onBeginOfSpeech();
                        }
                        break;
                    case MSG_RECORED_STOPPED:
                        if (listener != null) {
                            listener.onStop();
                        }
                        break;
                    case MSG_RECORED_RELEASED:
                        break;
                    case MSG_ERROR:
                        if (listener != null) {
                            listener.onError((AIError) msg.obj);
                        }
                        break;
                    case MSG_READY_FOR_SPEECH:
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                    case MSG_RESULTS:
                        if (listener != null) {
                            listener.onResult((AIResult) msg.obj);
                        }
                        break;
                    case MSG_RMS_CHANGED:
                        if (listener != null) {
                            listener.onVolumeChanged((Float) msg.obj);
                        }
                        break;
                    // Sent only from the VAD-end path when the speech was shorter than
                    // maxDuration.
                    case MSG_NOT_ONE_SHOT:
                        if (listener != null) {
                            listener.onCancel();
                        }
                    default:
                        break;
                }
            }

        };
        // Engine creation happens asynchronously on the engine thread. The caller learns the
        // result through onProgress, and later calls are queued behind MSG_NEW.
        sendEngineMessage(EngineMessage.MSG_NEW, null);
    }

    /**
     * 引擎回调接口,可设置
     */
    public final void setListener(SpeechListener listener) {
        // The new listener is read on the callback thread when the next callback is delivered.
        this.listener = listener;
    }

    /**
     * 开始录音，发送数据
     *
     * @param params      本地引擎识别参数
     * @param cloudParams 云端引擎识别参数
     */
    public final void start(SpeechParams params, SpeechParams cloudParams) {
        // callbackState is reset before the message is posted so callbacks from the new session
        // are not dropped. The params are stored here on the caller's thread and read by the
        // engine thread when MSG_START runs.
        callbackState = EngineState.STATE_RUNNING;
        localParams = params;
        this.cloudParams = cloudParams;
        sendEngineMessage(EngineMessage.MSG_START, null);
    }

    /**
     * 手动送音频使用
     *
     * @param data 录音数据
     */
    public final void feed(byte[] data) {
        // Buffers posted here are ignored unless the state is RUNNING. In cache mode that means
        // after MSG_START, and otherwise while a recorder session is active.
        if (engineHandler != null) {
            Object[] dataSet = new Object[2];
            dataSet[0] = (long) 0;
            dataSet[1] = data;
            sendEngineMessage(EngineMessage.MSG_RECORD_RECEIVE_DATA, dataSet);
        } else {
            Logger.error(logTag, "must init engine before call feed!");
        }
    }

    /**
     * 通知本地引擎、以及云端引擎所有音频数据已发送完毕
     */
    public final void stop() {
        sendEngineMessage(EngineMessage.MSG_STOP, null);
    }

    /**
     * 取消识别
     */
    public final void cancel() {
        // Pending listener callbacks are removed and further ones are blocked at once on the
        // caller's thread, before the engine thread processes MSG_CANCEL. The no-speech timer is
        // also cancelled directly so it cannot fire meanwhile.
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        callbackState = EngineState.STATE_CANCELED;

        cancelNoSpeechTask();

        sendEngineMessage(EngineMessage.MSG_CANCEL, null);
    }

    /**
     * 释放引擎资源
     */
    public final void release() {
        // Release is queued like every other command, so commands already queued run first.
        sendEngineMessage(EngineMessage.MSG_RELEASE, null);
    }

    /**
     * 释放引用资源
     */
    public final void releaseResources() {
        // Drops every reference the engine holds. After this, start or feed would find null params
        // and engines, and engine callbacks are ignored because recordIdMap is null.
        if (context != null) {
            context = null;
        }
        if (cloudConfig != null) {
            cloudConfig = null;
        }
        if (localConfig != null) {
            localConfig = null;
        }
        listener = null;
        cloudParams = null;
        localParams = null;
        resultChecker = null;
        errorChecker = null;
        if (recordIdMap != null) {
            recordIdMap.clear();
            recordIdMap = null;
        }
        cloudEngine = null;
        localEngine = null;
    }

    /**
     * 引擎自定义操作，仅适用于本地引擎
     */
    public final void setNetwork(String val) {
        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_SET_NETWORK, val);
        } else {
            Logger.error(logTag, "must init engine before call opt!");
        }
    }

    /**
     * 设置是否需要云结果
     *
     * @param val
     */
    public final void setCloudEnable(boolean val) {
        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_SET_CLOUD_ENABLE, val);
        } else {
            Logger.error(logTag, "must init engine before call set cloud enable!");
        }
    }

    /**
     * Created in MSG_START only when recording without cache and with a non-empty session id. The
     * same condition guards each write and close, so it is not touched otherwise.
     */
    WavFileWriter wavWriter;

    // ------录音机相关----------

    /**
     * 发送引擎消息。
     */
    private void sendEngineMessage(EngineMessage what, Object obj) {
        // Before initEngine the looper is null, so commands such as stop or release are silently
        // dropped.
        if (looper != null) {
            Message.obtain(engineHandler, what.getCode(), obj).sendToTarget();
        }
    }

    private void sendCallbackMessage(CallbackMessage what, Object obj) {
        // Posts to callbackHandler, which exists only after initEngine.
        Message.obtain(callbackHandler, what.getCode(), obj).sendToTarget();
    }

    @Override
    public final void onStart(long handle) {
        // The recorder handle is posted boxed as a Long and checked against sessionId in
        // MSG_RECORD_START.
        sendEngineMessage(EngineMessage.MSG_RECORD_START, handle);
    }

    @Override
    public final void onData(long handle, byte[] buf, int size) {
        // Only size bytes are copied into a fresh array, and that copy, not the recorder's buffer,
        // is queued for the engine thread.
        byte[] bybuf = new byte[size];
        System.arraycopy(buf, 0, bybuf, 0, size);
        Object[] dataSet = new Object[2];
        dataSet[0] = handle;
        dataSet[1] = bybuf;
        sendEngineMessage(EngineMessage.MSG_RECORD_RECEIVE_DATA, dataSet);
    }

    @Override
    public final void onStop(long handle) {
        if (engineHandler != null) {
            // Audio still queued when the recorder stops is removed, so it is never fed to the
            // engines after the stop event.
            engineHandler.removeMessages(EngineMessage.MSG_RECORD_RECEIVE_DATA.getCode());
        }
        sendEngineMessage(EngineMessage.MSG_RECORDER_STOPPED, handle);
    }
    @Override
    public final void onCacheFinished() {
        // Wakes any thread waiting on the engineHandler monitor before the release events are
        // posted.
        synchronized (engineHandler) {
            engineHandler.notifyAll();
        }
        sendEngineMessage(EngineMessage.MSG_RECORDER_RELEASED, null);
        sendCallbackMessage(CallbackMessage.MSG_RECORED_RELEASED, null);
    }

    @Override
    public final void onError(AIError error) {
        // Recorder errors take the same MSG_ERROR path as engine errors.
        sendEngineMessage(EngineMessage.MSG_ERROR, error);
    }

    // ------VAD监听逻辑----------
    @Override
    public final void onVadStart() {
        sendEngineMessage(EngineMessage.MSG_VAD_START, null);
    }

    /**
     * VAD检测到语音结束，清除未处理的音频消息
     */
    @Override
    public final void onVadEnd() {
        if (engineHandler != null) {
            // Audio queued behind the end of speech is removed so no trailing buffers reach the
            // engines after MSG_VAD_END stops them.
            engineHandler.removeMessages(EngineMessage.MSG_RECORD_RECEIVE_DATA.getCode());
        }
        sendEngineMessage(EngineMessage.MSG_VAD_END, null);
    }

    @Override
    public final void onVolume(float volume) {
        sendEngineMessage(EngineMessage.MSG_VOLUME_CHANGED, Float.valueOf(volume));
    }

    /**
     * 准备授权文件,引擎创建之前使用
     *
     * @param config 配置参数
     * @return 处理结果
     */
    private boolean checkProvision(AIConfig config) {
        // Builds a comma-separated list of serial-number file locations: the app resource
        // directory always, plus the external storage root when it is mounted. A failure to
        // resolve the external path leaves only the first entry.
        String serialNum = Util.getResourceDir(context) + File.separator + ".serialNum";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                serialNum += "," + Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator
                                + ".serialNum";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config.setSerialNumber(serialNum);

        // The provision file is copied from the package only when no provision directory is
        // configured. A copy result of -1 posts MSG_ERROR 70913 and returns false.
        if (config.getProvisionDir().equals("") && config.getProvisionHelper().copyProvisionFile(context) == -1) {
            sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(70913,
                            "证书文件准备失败，请检查provision.file文件是否存放在assets目录下"));

            return false;
        }
        return true;
    }

    /**
     * 取消静音超时检测
     */
    final void cancelNoSpeechTask() {
        // Called from the caller's thread in cancel and from the engine thread elsewhere.
        // Cancelling a task that has already run or was never scheduled has no effect.
        if (noSpeechTask != null)
            noSpeechTask.cancel();
    }

    /**
     * 无语音超时TimerTask
     *
     */
    final class NoSpeechTask extends TimerTask {
        /**
         * Runs on the timer thread and only posts a message. While running or stopped, its error
         * 70904 is handled as a fatal session error that reaches onError.
         */
        private SpeechEngine engine;

        NoSpeechTask() {
            this.engine = SpeechEngine.this;
        }

        @Override
        public final void run() {
            engine.sendEngineMessage(
                            EngineMessage.MSG_ERROR,
                            new AIError(70904, "没有检测到语音"));
            Logger.warn(engine.logTag, "no speech timeout!");
        }
    }

    /**
     * Armed in MSG_VAD_START for timeoutSec seconds. When speech runs past that limit, it posts
     * MSG_ERROR 70905, which ends the session like any fatal error.
     */
    final class MaxSpeechTask extends TimerTask {
        private SpeechEngine engine;

        MaxSpeechTask() {
            this.engine = SpeechEngine.this;
        }

        @Override
        public final void run() {
            engine.sendEngineMessage(
                            EngineMessage.MSG_ERROR,
                            new AIError(70905, "音频时长超出阈值"));
            Logger.warn(engine.logTag, "max speech timeout");
        }
    }

    /**
     * Armed when the audio ends, for cloudTimeout milliseconds. The 70910 id it posts is what
     * MSG_CLOUD_FAILED checks before it cancels the still-running cloud engine.
     */
    final class CloudWaitTask extends TimerTask {
        private SpeechEngine engine;

        CloudWaitTask() {
            this.engine = SpeechEngine.this;
        }

        @Override
        public final void run() {
            engine.sendEngineMessage(EngineMessage.MSG_CLOUD_FAILED,
                            new AIError(70910, "等待云端结果超时"));

            Logger.warn(engine.logTag, "wait cloud result timeout!");
        }
    }

    // ---------------------供用户调整参数的接口-------------------------------

    /**
     * 设置云端等待超时时间
     */
    public final void setCloudTimeout(long tiemout) {
        // Milliseconds, read when the cloud wait timer is armed at stop or VAD end, so a change
        // applies from the next arming.
        this.cloudTimeout = tiemout;
    }

    /**
     * 设置本地结果合并阈值
     */
    public final void setLocalThresh(float thresh) {
        // The fallback threshold, used when a local result's sem carries no "thresh" value of its
        // own.
        this.localThresh = thresh;
    }

    /**
     * 设置领域一致时本地结果置信度阈值
     */
    public final void setLocalConfThresh(float localConfThresh) {
        // Used only in the merge case where the mapped cloud domain equals the local domain.
        this.localConfThresh = localConfThresh;
    }

    /**
     * 设置结果合并规则
     */
    public final void setMergeRule(IMergeRule mergingRule) {
        // Once set, the rule decides every merge, and the threshold and domain logic is bypassed.
        mergeRule = mergingRule;
    }

    /**
     * 设置本地结果优先
     */
    public final void setLocalPrefer(boolean localFirst) {
        // Affects only the early exit when a local result arrives before the cloud result. The
        // merge itself applies the domain test either way.
        this.localPrefer = localFirst;
    }

    /**
     * 设置云端结果优先
     */
    public final void setCloudPrefer(boolean cloudFirst) {
        // Lets a final cloud result finish the session before the local result arrives, unless its
        // domain is in cloudSkipDomains.
        this.cloudPrefer = cloudFirst;
    }

    /**
     * 本地结果领域是否为指定的本地优先领域
     */
    final boolean isLocalDomainPreferred() {
        // Checks every entry without stopping early. With the default empty array this is always
        // false, so a local result can win the merge only through the domain-map branch or when no
        // cloud result exists.
        boolean isLocalDomainPrefer = false;
        for (String domain : localPreferDomains) {
            if (TextUtils.equals(getLocalDomain(), domain)) {
                isLocalDomainPrefer = true;
            }
        }
        return isLocalDomainPrefer;
    }

    /**
     * 设置本地优先的领域
     */
    public final void setLocalPreferDomains(String[] domains) {
        // Replaces the whole list. Matching is exact, through TextUtils.equals against the local
        // sem domain.
        this.localPreferDomains = domains;
    }

    /**
     * 云端结果略过领域，仅云端结果优先时有效
     */
    public final void setCloudSkipDomains(String[] domains) {
        this.cloudSkipDomains = domains;
    }

    /**
     * 设置云端与本地领域映射
     */
    public final void putDomainMapping(String cloudDomain, String localDomain) {
        // Keys are cloud domains and values are local domains. Adding a cloud domain that is
        // already mapped replaces its local domain.
        this.domainMap.put(cloudDomain, localDomain);
    }

    /**
     * 获取本地领域
     */
    final String getLocalDomain() {
        // Reads sem.domain from the current local result. It is null when there is no parser or no
        // sem, and when the key is missing optString yields an empty string.
        String result = null;
        if (localParser != null) {
            JSONObject sem = localParser.getSem();
            if (sem != null) {
                result = sem.optString("domain");
            }
        }
        Logger.debug(logTag, "Local domain=" + result);
        return result;
    }

    /**
     * 获取云端领域
     */
    final String getCloudDomain() {
        // Reads semantics.request.domain from the current final cloud result. Any missing level
        // gives null.
        String result = null;
        if (cloudParser != null) {
            JSONObject semantics = cloudParser.getSemantics();
            if (semantics != null) {
                JSONObject request = semantics
                                .optJSONObject("request");
                if (request != null) {
                    result = request.optString("domain");
                }
            }
        }
        Logger.debug(logTag, "Cloud domain=" + result);
        return result;
    }

    /**
     * 获取本地阈值
     */
    final float getLocalThresh() {
        // A "thresh" field in the local result's sem overrides the configured value. Sem
        // {"thresh":0.8} yields 0.8, while a sem without it, or no sem at all, yields localThresh,
        // which is 0.6 by default.
        float result = this.localThresh;
        if (localParser != null) {
            JSONObject sem = localParser.getSem();
            if (sem != null) {
                double d = sem
                                .optDouble("thresh",
                                                localThresh);
                result = (float) d;
            }
        }
        Logger.debug(logTag, "getLocalRealThresh : " + result);
        return result;
    }

    /**
     * 获取本地分数
     */
    final float getLocalConf() {
        // Without a stored local result the confidence is 0, so no positive threshold can be met.
        if (localParser != null) {
            return (float) localParser.getConf();
        }
        return 0.0f;
    }

    @Override
    public String getListenerName() {
        // Returns the fixed name "mix".
        return "mix";
    }
}
