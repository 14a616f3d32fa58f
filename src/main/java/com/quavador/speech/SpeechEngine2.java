/*
 * Runs speech-recognition and wakeup sessions over a native AIEngine, an audio recorder and two
 * Android handlers. Public calls such as start, stop, cancel, feed and release become
 * EngineMessage posts to engineHandler, and so do recorder, VAD and wakeup callbacks and timers.
 * On the engine looper, a single state machine (IDLE, NEWED, RUNNING, STOPPED) owns the engine,
 * the recorder and the timers. Native results enter through run(), which routes them by the core
 * type stored for their record id when engine.start returned it. Outcomes travel back as
 * CallbackMessage posts to callbackHandler, which calls the SpeechListener; initEngine must come
 * first because it builds both handlers and posts MSG_NEW.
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
import com.quavador.FinalResultHandler;
import com.quavador.WakeupEngine;
import com.quavador.WakeupResultHandler;
import com.quavador.audio.AudioDataListener;
import com.quavador.audio.AudioRecorder2;
import com.quavador.audio.RecorderController;
import com.quavador.audio.RecorderFactory;
import com.quavador.common.AIConstant;
import com.quavador.common.AIHandlerThread;
import com.quavador.common.AITimer;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.common.UploadUtil;
import com.quavador.common.Util;
import com.quavador.vad.VadListener;
import com.quavador.vad.VadMessageHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the native engine callback, the recorder listener, the VAD listener and both wakeup
 * callbacks, so every source reports back to this one instance. Apart from run(), each of these
 * callback methods only posts messages and does no session work on the calling thread.
 */
public final class SpeechEngine2 implements AIEngine.aiengine_callback, AudioDataListener, VadListener,
        WakeupEngine.WakeupListener, WakeupResultHandler.WakeupCallback {
    /**
     * Native engine object, created in MSG_NEW and deleted and set to null in MSG_RELEASE. Every
     * call on it is made from engineHandler's looper, which also runs stopRunnable.
     */
    AIEngine engine;
    SpeechListener listener;
    /**
     * Created lazily by the first cloud start that does not use the cache. MSG_ERROR releases it
     * and sets it to null, so the next start builds a new one.
     */
    RecorderController recorder;
    AIConfig config;
    /**
     * Parameters of the current session. Each accepted MSG_START replaces them and MSG_RELEASE
     * sets them to null. Most handler cases and getListenerName dereference them without a check,
     * so they depend on a start having been accepted.
     */
    SpeechParams speechParams;
    Context context;
    /**
     * Looper of the shared AIHandlerThread instance. sendEngineMessage drops every message while
     * this is null, which is the case until initEngine runs.
     */
    private Looper engineLooper;
    Handler engineHandler;
    /**
     * Delivers listener callbacks on the main looper, or on a private HandlerThread when
     * Util.isUnitTesting() is true.
     */
    private Handler callbackHandler;
    String TAG = "SpeechEngine";
    /**
     * Holds MSG_START copies that arrived while a non-cloud session was still STOPPED.
     * sendPendingMessages re-posts them after a result or an error, and MSG_RELEASE sets the queue
     * to null.
     */
    Queue<Message> pendingMessages = new LinkedList<>();
    /**
     * Engine-side session state. It is read and written only inside engineHandler's handleMessage
     * and in stopRunnable, both of which run on the engine looper.
     */
    EngineState state = EngineState.STATE_IDLE;
    /**
     * Gate for listener delivery. cancel() sets STATE_CANCELED and the callback handler then drops
     * every message; initEngine and start set it back to STATE_RUNNING.
     */
    EngineState callbackState = EngineState.STATE_IDLE;
    /**
     * Armed on MSG_RECORDER_START and cleared by cancelNoSpeechTimer, which the VAD-start cases
     * and every recorder stop call.
     */
    NoSpeechTimeoutTask noSpeechTask;
    /**
     * Armed on each VAD start. The stop, cancel, error, result and stopRunnable paths cancel it.
     */
    MaxSpeechTimeoutTask maxSpeechTask;
    /**
     * Value returned by recorder.start for the current recording. MSG_RECORDER_START and
     * MSG_RECORDER_STOPPED carry the recorder's bufferId and are ignored unless it equals this
     * value, so events from an earlier recording cannot start the engine or report a stop.
     */
    long sessionId;
    /**
     * Maps each record id returned by engine.start to the core type of the params that started it.
     * run() uses it to route results. Cancel, error and the not-one-shot branch clear it, and
     * release sets it to null.
     */
    Map<String, String> recordIdQueryTypes = new HashMap<>();

    /**
     * When the session is cloud-enabled, run() hands it each JSON message first. A true return
     * means the message is consumed.
     */
    private VadMessageHandler dataProcessor;
    /**
     * Only checked for null in run(); the error test itself is the static
     * DeviceInfo.isErrorMessage.
     */
    private DeviceInfo errorChecker;
    /**
     * Receives JSON for records started with core type LocalWakeupParams.
     */
    private WakeupResultHandler wakeupParamsHandler;
    /**
     * Receives JSON for records started with core type LocalWakeupDnnParams.
     */
    private FinalResultHandler wakeupDnnHandler;
    /**
     * Receives JSON for records started with core type LocalWakeupLocalASRParams.
     */
    private WakeupEngine wakeupLocalAsrHandler;

    /**
     * Ends a local wakeup session. MSG_WAKEUP_RESULT posts it with a 500 ms delay. MSG_CANCEL and
     * the not-one-shot branch of MSG_VAD_END remove it, so it cannot later reset state to NEWED
     * and post MSG_WAKEUP_STOPPED for a session that is already torn down.
     */
    private Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            if (maxSpeechTask != null) {
                maxSpeechTask.cancel();
            }
            if (recorder != null) {
                if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                    Logger.debug(TAG, "detect recording , stop recorder!");
                    recorder.stop(SpeechEngine2.this);
                    cancelNoSpeechTimer();
                }
            }

            if (engine != null) {
                engine.stop();
            }

            // Purges queued event messages (mode -1), so recorder data, VAD or result events
            // already posted for this session are not handled after it ends. Control messages with
            // mode 1, such as a queued MSG_START, survive. The same loop recurs in the cancel,
            // error, VAD-end and result cases below.
            for (EngineMessage msg : EngineMessage.values()) {
                if (msg.getMode() == -1 && engineHandler.hasMessages(msg.code)) {
                    engineHandler.removeMessages(msg.code);
                    Logger.debug(TAG, "clear message: " + msg.name());
                }
            }

            // Unlike MSG_STOP, this goes straight to NEWED, ready for another start, rather than
            // waiting in STOPPED.
            state = EngineState.STATE_NEWED;
            sendCallbackMessage(CallbackMessage.MSG_WAKEUP_STOPPED,null);

        }
    };

    /**
     * Native result callback. It copies the first len bytes of data and looks up the core type
     * under which the record id was started. It then routes JSON to one of the three wakeup
     * handlers or, for any other core type, back to the engine thread as MSG_AIENGINE_RESULT. It
     * returns -1 when a message is dropped or turned into an error and 0 otherwise. Non-JSON types
     * match no case and also return 0.
     */
    @Override
    public final int run(byte[] id, int type, byte[] data, int len) {

        // trim() strips leading and trailing characters up to U+0020, NUL included, so the id can
        // match the key stored after engine.start.
        String recordId = new String(id).trim();
        byte[] realResult = new byte[len];
        System.arraycopy(data, 0, realResult, 0, len);
        String queryType = "";
        if (recordIdQueryTypes != null) {
            // Holds the same lock that MSG_START and MSG_RECORDER_START take around engine.start
            // and its put. A lookup from another thread therefore cannot fall between start
            // returning and the mapping being stored.
            synchronized (recordIdQueryTypes) {
                queryType = recordIdQueryTypes.get(recordId);
                // An id that is not in the map, for example one cleared by cancel or error, is
                // dropped. Only a JSON error message still reaches the state machine, as
                // MSG_ERROR.
                if (TextUtils.isEmpty(queryType)) {
                    Logger.warn(TAG, "recordid not found in recordId-queryType map, unknown type!");
                    if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                        String jsonStr = Util.newUTF8String(realResult);
                        if (errorChecker != null &&
                                DeviceInfo.isErrorMessage(jsonStr)) {
                            sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(Util.newUTF8String(realResult), recordId));
                            return -1;
                        }
                    }
                    return -1;
                }
            }
        }

        switch (type) {
            case AIConstant.AIENGINE_MESSAGE_TYPE_JSON:
                String json = Util.newUTF8String(realResult);
                // With cloud enabled, the VAD handler sees every JSON message first. When it
                // returns true, nothing else is done with the message.
                if (speechParams.isCloudEnabled() && dataProcessor != null &&
                        dataProcessor.handleMessage(json)) {
                    return -1;
                }
                if (errorChecker != null) {
                    Logger.debug(TAG, "callback:" + new String(realResult).trim());
                    // Error JSON becomes MSG_ERROR tagged with the record id, and is not delivered
                    // as a result.
                    if (DeviceInfo.isErrorMessage(json)) {
                        sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(Util.newUTF8String(realResult), recordId));
                        return -1;
                    }
                }

                Logger.debug(TAG, "callback:" + new String(realResult).trim());

                // The stored core type chooses the consumer: each of the three local wakeup types
                // has its own handler, and those handlers report back through onResult,
                // onFinalResult and the wakeup VAD callbacks.
                if (TextUtils.equals(queryType, "LocalWakeupParams")) {
                    if (wakeupParamsHandler != null) {
                        wakeupParamsHandler.handleResult(json);
                    }
                } else if (TextUtils.equals(queryType, "LocalWakeupLocalASRParams")) {
                    if (wakeupLocalAsrHandler != null) {
                        wakeupLocalAsrHandler.handleWakeupResult(json);
                    }
                } else if (TextUtils.equals(queryType, "LocalWakeupDnnParams")) {
                    if (wakeupDnnHandler != null) {
                        wakeupDnnHandler.handleResult(json);
                    }
                } else {
                    // Any other core type is treated as a recognition result. An eof value of 1 in
                    // its JSON marks it as the last one, and MSG_AIENGINE_RESULT uses that flag to
                    // end the session.
                    AIResult result = AIResult.bundleResults(type, recordId, realResult);
                    JSONResultParser parser = new JSONResultParser(result.getResultObject().toString());
                    result.setLast(parser.getEof() == 1);
                    sendEngineMessage(EngineMessage.MSG_AIENGINE_RESULT, result);
                }
                break;
        }
        return 0;
    }


    /**
     * Sets up the instance and starts asynchronous engine creation. It builds the helpers, creates
     * engineHandler on the shared engine looper and callbackHandler on the main looper, then posts
     * MSG_NEW. Creation finishes on the engine thread, and the listener learns the outcome through
     * onProgress: 0 on success, -1 on failure.
     */
    public final void initEngine(SpeechListener mListener, AIConfig aiConfig) {
        // Resets the callback gate, so a cancel from earlier use no longer silences callbacks.
        callbackState = EngineState.STATE_RUNNING;
        listener = mListener;
        this.config = aiConfig;
        context = this.config.getContext();
        // Appends the instance's toString to the tag, so log lines from several engines can be
        // told apart.
        TAG += " " + this.toString();
        if (context == null) {
            Logger.error("QuavaDor Error", "context equaling null is not allowed !!!!");
        }

        //语音前处理 vad
        dataProcessor = new VadMessageHandler(this);

        //错误处理
        errorChecker = new DeviceInfo();
        //唤醒处理
        wakeupParamsHandler = new WakeupResultHandler(this);
        wakeupDnnHandler = new FinalResultHandler(this);
        wakeupLocalAsrHandler = new WakeupEngine(this);

        engineLooper = AIHandlerThread.getInstance().getLooper();
        this.engineHandler = new Handler(engineLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                EngineMessage event = EngineMessage.fromCode(msg.what);
                // Recorder data and volume events are left out of this log, and out of the [Next]
                // log at the end, for every message.
                if (event != EngineMessage.MSG_RECORDER_RECEIVE_DATA &&
                        event != EngineMessage.MSG_VOLUME_CHANGED) {
                    Logger.debug(TAG, ">>>>>>Event: " + event.name());
                    Logger.debug(TAG, "[Current]:" + state.name());
                }

                switch (event) {
                    case MSG_NEW: {
                        // Only IDLE accepts creation. A second MSG_NEW after a successful one is
                        // logged and ignored.
                        if (state == EngineState.STATE_IDLE) {
                            int opt = -1;
                            // opt stays -1 unless newEngine succeeds below, which includes the
                            // case where config is null.
                            engine = new AIEngine();
                            // a resource error leaves this block early, MSG_INIT then reports -1
                            create:
                            if (config != null) {
                                // With no provision directory, assets are copied into the app
                                // resource directory first. Each extra arg is saved under the name
                                // mapped to it in getExtraParams, or with a null name when there
                                // is no mapping. The script path then becomes the resource dir, a
                                // separator and getScriptName(). With a provision directory, the
                                // script is expected at provisionDir + separator + scriptName
                                // instead.
                                if (config.getProvisionDir().equals("")) {
                                    // 如果没有设置provision目录，那么copy到资源目录下
                                    final String[] resources = config.getExtraArgs();
                                    final Map<String, String> extParams = config.getExtraParams();
                                    if (resources != null && resources.length > 0) {
                                        for (final String resource : resources) {
                                            String save_name = null;
                                            if (extParams != null) {
                                                save_name = extParams.get(resource);
                                            }
                                            Util.copyResource(context, resource, save_name);
                                        }
                                    }
                                    Util.copyResource(context, config.getScriptName());
                                    config.setLuaPath(Util.getResourceDir(context)
                                            + File.separator + config.getScriptName());
                                } else {
                                    config.setLuaPath(config.getProvisionDir()
                                            + File.separator + config.getScriptName());
                                }

                                // VAD resources follow the same rule: install them from assets
                                // when there is no provision dir, otherwise point at provisionDir
                                // + separator + getResName().
                                if (config.isVadEnabled()) {
                                    // 读取VAD资源
                                    if (config.getProvisionDir().equals("")) {
                                        if (config.getVad().installResource(context) == -1) {
                                            AIError error = new AIError(70912,
                                                    "VAD资源准备失败，请检查是否存放在assets目录下");
                                            // Posted straight to engineHandler and handled after
                                            // this MSG_NEW finishes, while state is still IDLE.
                                            // MSG_ERROR therefore skips its cleanup and only
                                            // forwards the error, so the listener sees
                                            // onProgress(-1) first and the error after it.
                                            Message.obtain(engineHandler, EngineMessage.MSG_ERROR.getCode(), error)
                                                    .sendToTarget();
                                            break create;
                                        }
                                    } else {
                                        config.getVad().setResPath(config.getProvisionDir()
                                                + File.separator + config.getVad().getResName());
                                    }
                                }
                                // AEC configuration follows the same rule: copy it from assets, or
                                // use ECHO_CFG_FILE under the provision dir.
                                if (AIConstant.NEW_ECHO_ENABLE) {
                                    // 读取AEC资源
                                    if (config.getProvisionDir().equals("")) {
                                        if (config.copyEchoConfig(context) == -1) {
                                            AIError error = new AIError(70919,
                                                    "AEC资源准备失败，请检查是否存放在assets目录下");
                                            Message.obtain(engineHandler, EngineMessage.MSG_ERROR.getCode(), error)
                                                    .sendToTarget();
                                            break create;
                                        }
                                    } else {
                                        config.setEchoCfgFile(config.getProvisionDir()
                                                + File.separator + AIConstant.ECHO_CFG_FILE);
                                    }
                                }
                                // Sets the serial-number paths on config, and copies the provision
                                // file when there is no provision dir, before config is turned
                                // into the string passed to newEngine.
                                checkProvision(config);

                                String cfg = (config == null) ? null : config.toString();
                                Logger.debug(TAG, "config" + cfg);
                                long jni_ret = engine.newEngine(cfg, context);
                                Logger.debug(TAG, "AIEngine create return " + jni_ret + ".");

                                // newEngine returns a long. Any nonzero value counts as success
                                // and selects opt 0, so a return of 0 means creation failed.
                                if (jni_ret != 0) {
                                    opt = 0;
                                }
                            }

                            if (opt == 0) {
                                state = EngineState.STATE_NEWED;
                            }
                            sendCallbackMessage(CallbackMessage.MSG_INIT, opt);
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                        break;
                    }
                    case MSG_START: {
                        // Cast before the state check because the queuing branch below also needs
                        // this message's cloud flag.
                        SpeechParams speechParam = (SpeechParams) msg.obj;
                        if (state == EngineState.STATE_NEWED) {
                            speechParams = speechParam;

                            // The cloud branch runs a session with the recorder or with cached
                            // audio. The else branch runs non-cloud params through the engine
                            // once, with no audio.
                            if (speechParams.isCloudEnabled()) {
                                state = EngineState.STATE_RUNNING;

                                if (!speechParam.isVadEnabled()) {
                                    isLocalWakeup();
                                }

                                // No recorder is started on this path. The engine starts at once,
                                // and audio reaches it only through MSG_RECORDER_RECEIVE_DATA, for
                                // example from feed().
                                if (speechParams.isCacheEnabled()) {
                                    boolean isNativeMode = speechParams.getEngineParam().equals("native");
                                    // Device info is filled in and, outside native mode, the
                                    // channel count is overwritten with the measured network
                                    // quality before the params are serialized. The same
                                    // preparation recurs in the non-cloud branch and in
                                    // MSG_RECORDER_START.
                                    UploadUtil.fillDeviceInfo(context, speechParams);
                                    if (!isNativeMode && speechParams.isCloudEnabled()) {
                                        int quality = Util.getNetworkQuality(context);
                                        speechParams.setChannels(quality);
                                    }
                                    String paramStr = speechParams.toString();

                                    Logger.debug(TAG, "SpeechParams:\t" + paramStr);
                                    if (recordIdQueryTypes != null) {
                                        synchronized (recordIdQueryTypes) {
                                            String recordId = engine.start(paramStr, SpeechEngine2.this);
                                            Logger.debug(TAG, "recordId:" + recordId);
                                            if (recordId == null) {
                                                // A null record id means the engine did not start.
                                                // The error is posted while state is RUNNING, so
                                                // MSG_ERROR tears the session back down to NEWED.
                                                sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(70902, "无法启动引擎!"));
                                            } else {
                                                recordIdQueryTypes.put(recordId, speechParams.getCoreType());
                                            }
                                        }
                                    }
                                    break;
                                }

                                if (recorder == null) {
                                    recorder = createRecorder();
                                }
                                if (recorder != null) {
                                    // An AudioRecorder2 is released and rebuilt on every start, so
                                    // it is created with this session's sample rate, channels and
                                    // timeout. Other recorder types are reused as first created.
                                    if (recorder instanceof AudioRecorder2) {
                                        recorder.release();
                                        recorder = createRecorder();
                                    }
                                    // The engine is not started here. That waits for the
                                    // recorder's onStart, which posts MSG_RECORDER_START carrying
                                    // the id that must equal this sessionId.
                                    sessionId = recorder.start(SpeechEngine2.this);

                                    // Local wakeup with VAD starts caching in the recorder. VAD
                                    // without local wakeup instead calls sendCachedData, and with
                                    // VAD off neither is called.
                                    if (isLocalWakeup() && speechParams.isVadEnabled()) {
                                        recorder.startCaching();
                                    } else if (speechParams.isVadEnabled()) {
                                        recorder.sendCachedData();
                                    }
                                }

                            } else {
                                boolean isNativeMode = speechParams.getEngineParam().equals("native");
                                UploadUtil.fillDeviceInfo(context, speechParams);
                                if (!isNativeMode && speechParams.isCloudEnabled()) {
                                    int quality = Util.getNetworkQuality(context);
                                    speechParams.setChannels(quality);
                                }
                                String paramStr = speechParams.toString();

                                Logger.debug(TAG, "SpeechParams:\t" + paramStr);
                                if (recordIdQueryTypes != null) {
                                    synchronized (recordIdQueryTypes) {
                                        String recordId = engine.start(paramStr, SpeechEngine2.this);
                                        Logger.debug(TAG, "recordId:" + recordId);
                                        if (recordId == null) {
                                            sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(70902, "无法启动引擎!"));
                                        } else {
                                            recordIdQueryTypes.put(recordId, speechParams.getCoreType());
                                        }
                                    }
                                }

                                // The engine is stopped right after starting and the state becomes
                                // STOPPED. The session then ends in MSG_AIENGINE_RESULT when the
                                // last result arrives and moves the state to NEWED.
                                if (engine != null) {
                                    engine.stop();
                                }
                                state = EngineState.STATE_STOPPED;
                            }
                        } else if (state == EngineState.STATE_STOPPED && !speechParam.isCloudEnabled()) {
                            Message param = Message.obtain();
                            param.what = msg.what;
                            param.obj = msg.obj;
                            if (pendingMessages != null) {
                                pendingMessages.add(param);
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                        break;
                    }
                    case MSG_CANCEL: {

                        // Cancel is accepted in NEWED too, so a wakeup session still waiting on
                        // stopRunnable can be cancelled.
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED
                                || state == EngineState.STATE_NEWED) {
                            engineHandler.removeCallbacks(stopRunnable);

                            if (engine != null) {
                                engine.cancel();
                            }
                            // Clearing the map makes run() drop any late native callbacks for the
                            // cancelled records.
                            if (recordIdQueryTypes != null) {
                                recordIdQueryTypes.clear();
                            }

                            if (maxSpeechTask != null) {
                                maxSpeechTask.cancel();
                            }
                            if (recorder != null) {
                                if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                    Logger.debug(TAG, "detect recording , stop recorder!");
                                    recorder.stop(SpeechEngine2.this);
                                    cancelNoSpeechTimer();
                                }
                            }

                            for (EngineMessage eventSync : EngineMessage.values()) {
                                if (eventSync.getMode() == -1 && engineHandler.hasMessages(eventSync.code)) {
                                    engineHandler.removeMessages(eventSync.code);
                                    Logger.debug(TAG, "clear message: " + eventSync.name());
                                }
                            }
                            // No listener callback is posted here; cancel() has already cleared
                            // the callback queue and closed the gate.
                            state = EngineState.STATE_NEWED;
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                        break;
                    }
                    case MSG_ERROR: {
                        AIError error = (AIError) msg.obj;
                        Logger.warn(TAG, error.toString());

                        // Cleanup runs only in RUNNING and STOPPED. In IDLE the error is just
                        // forwarded. In NEWED the break leaves the case before the forward, so the
                        // listener does not receive it.
                        if (state != EngineState.STATE_IDLE) {
                            if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                                if (engine != null) {
                                    engine.cancel();
                                }
                                if (recordIdQueryTypes != null) {
                                    recordIdQueryTypes.clear();
                                }
                                if (maxSpeechTask != null) {
                                    maxSpeechTask.cancel();
                                }
                                if (recorder != null) {
                                    if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                        Logger.debug(TAG, "detect recording , stop recorder!");
                                        recorder.stop(SpeechEngine2.this);
                                        cancelNoSpeechTimer();
                                    }
                                }
                                // Unlike cancel, an error also releases the recorder and drops the
                                // reference, so the next start creates a fresh one.
                                if (recorder != null) {
                                    recorder.release();
                                }
                                recorder = null;

                                for (EngineMessage eventSync : EngineMessage.values()) {
                                    if (eventSync.getMode() == -1 && engineHandler.hasMessages(eventSync.code)) {
                                        engineHandler.removeMessages(eventSync.code);
                                        Logger.debug(TAG, "clear message: " + eventSync.name());
                                    }
                                }

                                state = EngineState.STATE_NEWED;
                                // Replays starts that were queued while a non-cloud session was
                                // STOPPED. They go to the front of the queue, ahead of anything
                                // already posted.
                                sendPendingMessages();
                            } else {
                                Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                                break;
                            }
                        }
                        sendCallbackMessage(CallbackMessage.MSG_ERROR, msg.obj);

                    }
                    break;
                    case MSG_STOP: {
                        // Stop is accepted only while RUNNING. The recorder and the max-speech
                        // timer stop before engine.stop, and the state stays STOPPED until
                        // MSG_AIENGINE_RESULT sees the last result.
                        if (state == EngineState.STATE_RUNNING) {
                            if (maxSpeechTask != null) {
                                maxSpeechTask.cancel();
                            }
                            if (recorder != null) {
                                if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                    Logger.debug(TAG, "detect recording , stop recorder!");
                                    recorder.stop(SpeechEngine2.this);
                                    cancelNoSpeechTimer();
                                }
                            }
                            state = EngineState.STATE_STOPPED;
                            if (engine != null) {
                                engine.stop();
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_RELEASE: {
                        // The recorder is stopped only in RUNNING, but it is released and the
                        // engine deleted in every state except IDLE.
                        if (state != EngineState.STATE_IDLE) {
                            if (state == EngineState.STATE_RUNNING) {
                                if (maxSpeechTask != null) {
                                    maxSpeechTask.cancel();
                                }
                                if (recorder != null) {
                                    if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                        Logger.debug(TAG, "detect recording , stop recorder!");
                                        recorder.stop(SpeechEngine2.this);
                                        cancelNoSpeechTimer();
                                    }
                                }
                            }

                            if (recorder != null) {
                                recorder.release();
                            }

                            cancelNoSpeechTimer();

                            if (engine != null) {
                                engine.delete();
                            }

                            state = EngineState.STATE_IDLE;

                            // Drops the session references. pendingMessages and recordIdQueryTypes
                            // become null, and most of their uses in this class check for that.
                            if (context != null) {
                                context = null;
                            }
                            if (config != null) {
                                config = null;
                            }
                            if (speechParams != null) {
                                speechParams = null;
                            }
                            if (pendingMessages != null) {
                                pendingMessages.clear();
                                pendingMessages = null;
                            }
                            if (recordIdQueryTypes != null) {
                                recordIdQueryTypes.clear();
                                recordIdQueryTypes = null;
                            }
                            // With state IDLE, only MSG_NEW, which only initEngine posts, can
                            // bring the instance back into use.
                            engine = null;

                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_SET_NETWORK: {
                        if (state != EngineState.STATE_IDLE) {
                            String params = (String) msg.obj;
                            if (engine != null && !TextUtils.isEmpty(params)) {
                                // The string is passed to the engine as bytes in the platform
                                // default charset. Null or empty strings are ignored.
                                engine.opt(params.getBytes());
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_RECORDER_START: {
                        // The Long payload is unboxed and compared with the id returned by the
                        // current recorder.start. A mismatch means a stale recording, and its
                        // start is ignored.
                        if (sessionId != (Long) msg.obj) {
                            Logger.warn(TAG, "AudioRecord callback event: " +
                                    "MSG_RECORD_START invalid because session is expired. " +
                                    "before is : " + sessionId + " now is : " + (Long) msg.obj);
                            break;
                        }
                        // Accepted in RUNNING or STOPPED. This is where engine.start runs for
                        // recorder-driven sessions.
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            boolean isNativeMode = speechParams.getEngineParam().equals("native");
                            UploadUtil.fillDeviceInfo(context, speechParams);
                            if (!isNativeMode && speechParams.isCloudEnabled()) {
                                int quality = Util.getNetworkQuality(context);
                                speechParams.setChannels(quality);
                            }
                            String paramStr = speechParams.toString();

                            Logger.debug(TAG, "SpeechParams:\t" + paramStr);
                            if (recordIdQueryTypes != null) {
                                synchronized (recordIdQueryTypes) {
                                    String recordId = engine.start(paramStr, SpeechEngine2.this);
                                    Logger.debug(TAG, "recordId:" + recordId);
                                    if (recordId == null) {
                                        sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(70902, "无法启动引擎!"));
                                    } else {
                                        recordIdQueryTypes.put(recordId, speechParams.getCoreType());
                                    }
                                }
                            }

                            // The no-speech timer is armed only when isEngineFlag() is true and
                            // getWaitTimeout() is positive, and that value is passed to the
                            // schedule call unchanged. If the timer fires, it posts MSG_ERROR
                            // 70904.
                            if (speechParams.isEngineFlag()) {
                                if (noSpeechTask != null) {
                                    noSpeechTask.cancel();
                                }
                                // A new TimerTask is built each time, because a
                                // java.util.TimerTask that has been scheduled or cancelled cannot
                                // be scheduled again.
                                noSpeechTask = new NoSpeechTimeoutTask();
                                try {
                                    if (speechParams.getWaitTimeout() > 0) {
                                        Logger.debug(TAG, "start no Speech timeout task time is set to:" + speechParams.getWaitTimeout());
                                        AITimer.getInstance().schedule(noSpeechTask, speechParams.getWaitTimeout());
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_RECORDER_RECEIVE_DATA: {
                        byte[] buffer = (byte[]) msg.obj;
                        // Audio is passed on only while RUNNING. After a stop, or in NEWED,
                        // buffers from the recorder or from feed() are logged and dropped.
                        if (state == EngineState.STATE_RUNNING) {
                            if (engine != null) {
                                // echo is used when SpeechParams.isLoaded() or NEW_ECHO_ENABLE
                                // holds, otherwise feed; both get the whole buffer. The same array
                                // is then posted to the listener.
                                if (SpeechParams.isLoaded() || AIConstant.NEW_ECHO_ENABLE) {
                                    engine.echo(buffer, buffer.length);
                                } else {
                                    engine.feed(buffer);
                                }
                            }
                            sendCallbackMessage(CallbackMessage.MSG_BUFFER_RECEIVED, buffer);
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }

                    }
                    break;
                    case MSG_RECORDER_STOPPED: {
                        if (sessionId != (Long) msg.obj) {
                            Logger.warn(TAG, "AudioRecord callback event: " +
                                    "MSG_RECORD_STOPPED invalid because session is expired. " +
                                    "before is : " + sessionId + " now is : " + (Long) msg.obj);
                            break;
                        }
                        // Only a stop from the current recording reaches the listener.
                        sendCallbackMessage(CallbackMessage.MSG_RECORED_STOPPED, null);

                    }
                    break;
                    case MSG_WAKEUP_VAD_START:
                    case MSG_WAKEUP_REC_VAD_START:
                    case MSG_VAD_START: {
                        // Speech has begun: the no-speech timer is cancelled and the max-speech
                        // timer restarted from this point. getTimeoutSec is scaled to
                        // milliseconds, so 10 becomes 10 * 1000 = 10000. A value of 0 or less arms
                        // no timer.
                        if (state == EngineState.STATE_RUNNING) {
                            cancelNoSpeechTimer();
                            if (maxSpeechTask != null) {
                                maxSpeechTask.cancel();
                            }
                            int msTimeout = 0;
                            if ((msTimeout = speechParams.getTimeoutSec()) > 0) {
                                maxSpeechTask = new MaxSpeechTimeoutTask();
                                try {
                                    AITimer.getInstance().schedule(maxSpeechTask, msTimeout * 1000);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }

                            sendCallbackMessage(CallbackMessage.MSG_BEGINNING_OF_SPEECH, null);
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_VAD_END: {
                        if (state == EngineState.STATE_RUNNING) {
                            // With VAD enabled, an end of speech that comes too soon after the
                            // session timestamp is treated as "not one shot". For example, with
                            // the timestamp 1000 ms in the past and getMaxDuration() at 1500, 1000
                            // < 1500, so the whole session is cancelled back to NEWED.
                            if (speechParams.isVadEnabled()) {
                                Logger.debug(TAG, "use one shot");
                                long interval = System.currentTimeMillis() - speechParams.getTimestamp();
                                Logger.debug(TAG, "interval time is : " + interval);
                                Logger.debug(TAG, "interval thresh time is : " + speechParams.getMaxDuration());
                                if (interval < speechParams.getMaxDuration()) {
                                    engineHandler.removeCallbacks(stopRunnable);
                                    if (engine != null) {
                                        engine.cancel();
                                    }
                                    if (recordIdQueryTypes != null) {
                                        recordIdQueryTypes.clear();
                                    }
                                    if (maxSpeechTask != null) {
                                        maxSpeechTask.cancel();
                                    }
                                    if (recorder != null) {
                                        if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                            Logger.debug(TAG, "detect recording , stop recorder!");
                                            recorder.stop(SpeechEngine2.this);
                                            cancelNoSpeechTimer();
                                        }
                                    }
                                    for (EngineMessage compareEventAuto : EngineMessage.values()) {
                                        if (compareEventAuto.getMode() == -1 && engineHandler.hasMessages(compareEventAuto.code)) {
                                            engineHandler.removeMessages(compareEventAuto.code);
                                            Logger.debug(TAG, "clear message: " + compareEventAuto.name());
                                        }
                                    }
                                    // The listener hears of this through MSG_NOT_ONE_SHOT rather
                                    // than MSG_END_OF_SPEECH, and the break skips the autoStop
                                    // handling below.
                                    state = EngineState.STATE_NEWED;
                                    Logger.debug(TAG, "not one shot");
                                    sendCallbackMessage(CallbackMessage.MSG_NOT_ONE_SHOT, null);

                                    break;
                                }

                                // With autoStop, the engine is stopped before the recorder, the
                                // reverse of MSG_STOP. The state becomes STOPPED to await the
                                // final result. Without autoStop, recording continues and only the
                                // end-of-speech callback is posted.
                                if (speechParams.isAutoStop()) {
                                    if (engine != null) {
                                        engine.stop();
                                    }
                                    if (maxSpeechTask != null) {
                                        maxSpeechTask.cancel();
                                    }
                                    if (recorder != null) {
                                        if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                            Logger.debug(TAG, "detect recording , stop recorder!");
                                            recorder.stop(SpeechEngine2.this);
                                            cancelNoSpeechTimer();
                                        }
                                    }
                                    state = EngineState.STATE_STOPPED;
                                }
                                sendCallbackMessage(CallbackMessage.MSG_END_OF_SPEECH, null);
                            } else {
                                // With VAD disabled there is no one-shot check; autoStop handling
                                // is the same as above.
                                if (speechParams.isAutoStop()) {
                                    if (engine != null) {
                                        engine.stop();
                                    }
                                    if (maxSpeechTask != null) {
                                        maxSpeechTask.cancel();
                                    }
                                    if (recorder != null) {
                                        if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                            Logger.debug(TAG, "detect recording , stop recorder!");
                                            recorder.stop(SpeechEngine2.this);
                                            cancelNoSpeechTimer();
                                        }
                                    }
                                    state = EngineState.STATE_STOPPED;
                                }
                                sendCallbackMessage(CallbackMessage.MSG_END_OF_SPEECH, null);
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_WAKEUP_VAD_END:
                    case MSG_WAKEUP_REC_VAD_END: {
                        // Wakeup VAD ends are only forwarded to the listener; they neither stop
                        // the recorder nor change state.
                        if (state == EngineState.STATE_RUNNING) {
                            sendCallbackMessage(CallbackMessage.MSG_END_OF_SPEECH, null);
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_VOLUME_CHANGED: {
                        if (state == EngineState.STATE_RUNNING) {
                            sendCallbackMessage(CallbackMessage.MSG_RMS_CHANGED, msg.obj);
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_AIENGINE_RESULT: {
                        // Results are accepted in STOPPED as well, because the final result
                        // usually arrives after a stop.
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            AIResult result = (AIResult) msg.obj;
                            sendCallbackMessage(CallbackMessage.MSG_RESULTS, result);
                            if (result.isLast()) {
                                // engine.stop is called only from RUNNING. STOPPED means MSG_STOP,
                                // an autoStop VAD end or the non-cloud start path has already
                                // called it.
                                if (state == EngineState.STATE_RUNNING) {
                                    if (engine != null) {
                                        engine.stop();
                                    }
                                }
                                if (maxSpeechTask != null) {
                                    maxSpeechTask.cancel();
                                }
                                if (recorder != null) {
                                    if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                        Logger.debug(TAG, "detect recording , stop recorder!");
                                        recorder.stop(SpeechEngine2.this);
                                        cancelNoSpeechTimer();
                                    }
                                }
                                for (EngineMessage compareEventAuto : EngineMessage.values()) {
                                    if (compareEventAuto.getMode() == -1 && engineHandler.hasMessages(compareEventAuto.code)) {
                                        engineHandler.removeMessages(compareEventAuto.code);
                                        Logger.debug(TAG, "clear message: " + compareEventAuto.name());
                                    }
                                }

                                if (result.isLast()) {
                                    Logger.debug(TAG, "uploadResult");
                                    try {
                                        // The result's string form is parsed as JSON, and only an
                                        // object with a top-level result key is uploaded. Parse
                                        // failures are printed and otherwise ignored.
                                        JSONObject obj = new JSONObject(result.toString());
                                        if (obj.has("result")) {
                                            UploadUtil.uploadCloudAsrResult(obj, config, speechParams);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                state = EngineState.STATE_NEWED;
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                            break;
                        }
                        // Runs after every accepted result, last or not. While the state is still
                        // STOPPED, a replayed MSG_START is just queued again by the MSG_START
                        // case.
                        sendPendingMessages();
                    }
                    break;

                    case MSG_WAKEUP_RESULT: {
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            AIResult result = (AIResult) msg.obj;
                            sendCallbackMessage(CallbackMessage.MSG_RESULTS, result);

                            boolean localWakeupCondition = false;
                            boolean localAsrCondition = false;

                            // A stop is scheduled for LocalWakeupParams or LocalWakeupDnnParams
                            // with autoStop, or for LocalWakeupLocalASRParams on its last result.
                            // For example, a LocalWakeupDnnParams session with autoStop true
                            // schedules stopRunnable, and the state stays as it is until that
                            // runs.
                            if ((TextUtils.equals(speechParams.getCoreType(), "LocalWakeupParams") ||
                                    TextUtils.equals(speechParams.getCoreType(), "LocalWakeupDnnParams")) &&
                                    speechParams.isAutoStop()) {
                                localWakeupCondition = true;
                            }
                            if (TextUtils.equals(speechParams.getCoreType(), "LocalWakeupLocalASRParams") &&
                                    result.isLast()) {
                                localAsrCondition = true;
                            }

                            if (localWakeupCondition || localAsrCondition) {
                                // Each qualifying result posts another copy. removeCallbacks in
                                // MSG_CANCEL and in the VAD-end branch removes every pending copy
                                // at once.
                                engineHandler.postDelayed(stopRunnable, 500);
                            }
                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    case MSG_WAKEUP_REC_RESULT: {
                        if (state == EngineState.STATE_RUNNING || state == EngineState.STATE_STOPPED) {
                            AIResult result = (AIResult) msg.obj;
                            // Only the last result stops the engine, but every accepted result
                            // stops the recorder, purges events and returns the state to NEWED.
                            if (result.isLast()) {
                                if (engine != null) {
                                    engine.stop();
                                }
                            }
                            sendCallbackMessage(CallbackMessage.MSG_RESULTS, result);

                            if (maxSpeechTask != null) {
                                maxSpeechTask.cancel();
                            }
                            if (recorder != null) {
                                if (recorder.isListenerRegistered(SpeechEngine2.this)) {
                                    Logger.debug(TAG, "detect recording , stop recorder!");
                                    recorder.stop(SpeechEngine2.this);
                                    cancelNoSpeechTimer();
                                }
                            }
                            for (EngineMessage compareEventAuto : EngineMessage.values()) {
                                if (compareEventAuto.getMode() == -1 && engineHandler.hasMessages(compareEventAuto.code)) {
                                    engineHandler.removeMessages(compareEventAuto.code);
                                    Logger.debug(TAG, "clear message: " + compareEventAuto.name());
                                }
                            }

                            state = EngineState.STATE_NEWED;

                        } else {
                            Logger.warn(TAG, "Invalid State：" + state.name() + " when MSG: " + event.name());
                        }
                    }
                    break;
                    default:
                        break;
                }
                if (event != EngineMessage.MSG_RECORDER_RECEIVE_DATA
                        && event != EngineMessage.MSG_VOLUME_CHANGED
                        && state != null) {
                    Logger.debug(TAG, "[Next]:\t" + state.name());
                }
            }
        };

        boolean unitTesting = Util.isUnitTesting();
        // Callbacks run on the main thread by default. Under unit tests a dedicated HandlerThread
        // provides the looper instead.
        Looper cbLooper = context.getMainLooper();
        if (unitTesting) {
            HandlerThread thread = new HandlerThread("handlerThread-SpeechEngine");
            thread.start();
            cbLooper = thread.getLooper();
        }
        callbackHandler = new Handler(cbLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CallbackMessage event = CallbackMessage.fromValue(msg.what);
                // While canceled, every message is dropped until start or initEngine reopens the
                // gate.
                if (callbackState == EngineState.STATE_CANCELED) {
                    return;
                }
                switch (event) {
                    case MSG_INIT:
                        if (listener != null) {
                            // The payload is the opt from MSG_NEW: 0 when the engine was created,
                            // -1 otherwise.
                            listener.onProgress((Integer) msg.obj);
                        }
                        break;
                    case MSG_BEGINNING_OF_SPEECH:
                        if (listener != null) {
                            listener.onReady();
                        }
                        break;
                    case MSG_END_OF_SPEECH:
                        if (listener != null) {
                            listener.onBeginOfSpeech();
                        }
                        break;
                    case MSG_ERROR:
                        if (listener != null) {
                            listener.onError((AIError) msg.obj);
                        }
                        break;
                    case MSG_RESULTS:
                        if (listener != null) {
                            listener.onResult((AIResult) msg.obj);
                        }
                        break;
                    case MSG_NOT_ONE_SHOT:
                        if (listener != null) {
                            listener.onCancel();
                        }
                        break;
                    case MSG_BUFFER_RECEIVED:
                        byte[] data = (byte[]) msg.obj;
                        if (listener != null) {
                            listener.onAudioData(data);
                        }
                        break;
                    case MSG_RECORED_RELEASED:
                        if (listener != null) {
                        }
                        break;
                    case MSG_RECORED_STOPPED:
                        if (listener != null) {
                            listener.onStop();
                        }
                        break;
                    case MSG_READY_FOR_SPEECH:
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                    case MSG_RMS_CHANGED:
                        if (listener != null) {
                            listener.onVolumeChanged((Float) msg.obj);
                        }
                        break;
                    case MSG_WAKEUP_STOPPED:
                        if (listener != null) {
                            listener.onEndOfSpeech();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Posted last, after callbackHandler exists, because handling MSG_NEW calls
        // sendCallbackMessage, which does nothing while callbackHandler is null.
        sendEngineMessage(EngineMessage.MSG_NEW, null);
    }

    /**
     * Takes effect for callbacks delivered afterwards, because each callback case reads listener
     * at delivery time.
     */
    public final void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    /**
     * Reopens the callback gate and posts MSG_START. Whether it is accepted depends on state when
     * the engine thread handles it: NEWED accepts, and STOPPED queues non-cloud params.
     */
    public final void start(SpeechParams params) {
        callbackState = EngineState.STATE_RUNNING;
        if (engineHandler != null) {
            try {
                // A clone is posted rather than params itself. If cloning throws, the error is
                // printed and no start is posted.
                sendEngineMessage(EngineMessage.MSG_START, (SpeechParams) params.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error(TAG, "must init engine before call start!");
        }
    }

    /**
     * Compiles a grammar. Grammar params do not record, so this start runs the engine once on
     * them.
     */
    public final void update(SpeechParams params) {
        start(params);
    }

    public final void stop() {
        //stops recording; the engine returns to the NEWED state once the last result arrives
        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_STOP, null);
        } else {
            Logger.error(TAG, "must init engine before call stop!");
        }
    }

    /**
     * Runs on the caller's thread. It drops undelivered callbacks, silences further ones until the
     * next start, and cancels the no-speech timer directly before posting MSG_CANCEL for the
     * engine-side teardown.
     */
    public final void cancel() {

        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }

        callbackState = EngineState.STATE_CANCELED;

        cancelNoSpeechTimer();

        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_CANCEL, null);
        } else {
            Logger.error(TAG, "must init engine before call cancel!");
        }
    }

    /**
     * Posts MSG_RELEASE, then clears the listener and the helpers at once on the calling thread.
     * Callbacks still queued find a null listener and are skipped, and run() skips the checks and
     * handlers that are now null.
     */
    public final void release() {

        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_RELEASE, null);
            listener = null;
            //语音前处理 vad
            dataProcessor = null;
            //错误处理
            errorChecker = null;
            //唤醒处理
            wakeupParamsHandler = null;
            wakeupDnnHandler = null;
            wakeupLocalAsrHandler = null;
        } else {
            Logger.error(TAG, "must init engine before call release!");
        }

    }

    /**
     * Feeds caller-supplied audio through the same message as recorder data, so it reaches the
     * engine only while RUNNING.
     */
    public final void feed(byte[] buffer) {
        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_RECORDER_RECEIVE_DATA, buffer);
        } else {
            Logger.error(TAG, "must init engine before call feed!");
        }
    }

    /**
     * Passes an option string to the engine through MSG_SET_NETWORK. It is ignored in IDLE, and,
     * being a mode -1 message, it is purged if a stop, cancel or error clears the queue first.
     */
    public final void setNetwork(String type) {
        if (engineHandler != null) {
            sendEngineMessage(EngineMessage.MSG_SET_NETWORK, type);
        } else {
            Logger.error(TAG, "must init engine before call opt!");
        }
    }

    /**
     * Re-posts queued starts at the front of the engine queue in their original order. For
     * example, queued A then B are pushed onto the stack as A, B and popped as B, then A. Because
     * each pop goes to the front, the queue ends as A, B, followed by whatever was already
     * waiting.
     */
    protected final void sendPendingMessages() {
        Stack<Message> stack = new Stack<>();
        if (pendingMessages != null) {
            while (!pendingMessages.isEmpty()) {
                Message param = pendingMessages.remove();
                stack.push(param);
            }
        }

        while (!stack.isEmpty()) {
            engineHandler.sendMessageAtFrontOfQueue(stack.pop());
        }
    }

    /**
     * Does nothing before initEngine has set engineLooper, so calls made earlier are lost without
     * error.
     */
    private void sendEngineMessage(EngineMessage engineMessage, Object obj) {
        if (engineLooper != null) {
            Message.obtain(engineHandler, engineMessage.getCode(), obj).sendToTarget();
        }
    }

    /**
     * Does nothing until initEngine has built callbackHandler.
     */
    private void sendCallbackMessage(CallbackMessage callbackMessage, Object obj) {
        if (callbackHandler != null) {
            Message.obtain(callbackHandler, callbackMessage.getValue(), obj).sendToTarget();
        }
    }

    /**
     * The ready callback goes out immediately, even when the engine thread later rejects bufferId
     * as belonging to an older session.
     */
    @Override
    public final void onStart(long bufferId) {
        sendEngineMessage(EngineMessage.MSG_RECORDER_START, Long.valueOf(bufferId));
        sendCallbackMessage(CallbackMessage.MSG_READY_FOR_SPEECH, null);
    }

    /**
     * Copies exactly len bytes into a new array, so the posted message holds its own buffer that
     * does not change if data is later overwritten.
     */
    @Override
    public final void onData(long   bufferId, byte[] data, int len) {
        byte[] buffer = new byte[len];
        System.arraycopy(data, 0, buffer, 0, len);
        sendEngineMessage(EngineMessage.MSG_RECORDER_RECEIVE_DATA, buffer);
    }

    @Override
    public final void onStop(long   bufferId) {
        sendEngineMessage(EngineMessage.MSG_RECORDER_STOPPED, Long.valueOf(bufferId));
    }

    /**
     * MSG_RECORDER_RELEASED has no case in the engine switch and is handled by default; only the
     * callback side sees this event.
     */
    @Override
    public final void onCacheFinished() {
        sendEngineMessage(EngineMessage.MSG_RECORDER_RELEASED, null);
        sendCallbackMessage(CallbackMessage.MSG_RECORED_RELEASED, null);
    }

    /**
     * Needs speechParams, which only an accepted MSG_START sets.
     */
    @Override
    public final String getListenerName() {
        return speechParams.getCoreType();
    }

    @Override
    public final void onError(AIError error) {
        sendEngineMessage(EngineMessage.MSG_ERROR, error);
    }

    /**
     * True for the three local wakeup core types that run() routes to the wakeup handlers.
     */
    final boolean isLocalWakeup(){
        return TextUtils.equals(speechParams.getCoreType(), "LocalWakeupParams") ||
                TextUtils.equals(speechParams.getCoreType(), "LocalWakeupDnnParams") ||
                TextUtils.equals(speechParams.getCoreType(), "LocalWakeupLocalASRParams");
    }

    @Override
    public final void onVadStart() {
        // Posts MSG_VAD_START; the engine thread acts on it only while RUNNING.
        sendEngineMessage(EngineMessage.MSG_VAD_START, null);
    }

    @Override
    public final void onVadEnd() {
        // Posts MSG_VAD_END, where the one-shot check and autoStop are decided.
        sendEngineMessage(EngineMessage.MSG_VAD_END, null);
    }

    @Override
    public final void onVolume(float val) {
        // The volume is boxed as a Float, which the callback side casts back for onVolumeChanged.
        sendEngineMessage(EngineMessage.MSG_VOLUME_CHANGED, Float.valueOf(val));
    }

    @Override
    public final void onWakeupVadStart() {
        sendEngineMessage(EngineMessage.MSG_WAKEUP_VAD_START, null);
    }

    @Override
    public final void onWakeupVadEnd(int status) {
        // Posts MSG_WAKEUP_VAD_END whatever the status value is.
        sendEngineMessage(EngineMessage.MSG_WAKEUP_VAD_END, null);
    }

    @Override
    public final void onResult(AIResult result) {
        // A wakeup result goes through MSG_WAKEUP_RESULT, where a delayed stop may be scheduled.
        sendEngineMessage(EngineMessage.MSG_WAKEUP_RESULT, result);
    }

    @Override
    public final void onWakeupStart() {
        // Treated like a VAD start: timers are reset and the beginning-of-speech callback is
        // posted.
        sendEngineMessage(EngineMessage.MSG_WAKEUP_REC_VAD_START, null);
    }

    @Override
    public final void onWakeupEnd(int statusCode) {
        // A status above 4 posts true and exactly 4 posts false; status codes below 4 post
        // nothing.
        if(statusCode > 4){
            sendEngineMessage(EngineMessage.MSG_WAKEUP_REC_VAD_END, Boolean.valueOf(true));
        } else if(statusCode == 4){
            sendEngineMessage(EngineMessage.MSG_WAKEUP_REC_VAD_END, Boolean.valueOf(false));
        }
    }

    @Override
    public final void onFinalResult(AIResult result) {
        // The final result goes through MSG_WAKEUP_REC_RESULT, which ends the session.
        sendEngineMessage(EngineMessage.MSG_WAKEUP_REC_RESULT, result);
    }

    /**
     * Engine-thread message codes. Mode 1 marks control messages from public calls, and mode -1
     * marks event messages, which the purge loops remove when a session ends.
     */
    public enum EngineMessage {
        MSG_NEW(1, 1),
        MSG_START(2, 1),
        MSG_CANCEL(3, 1),
        MSG_STOP(4, 1),
        MSG_RELEASE(5, 1),

        MSG_RECORDER_STOPPED(6, -1),
        MSG_RECORDER_RELEASED(7, -1),

        MSG_VAD_START(9, -1),
        MSG_VAD_END(10, -1),
        MSG_VOLUME_CHANGED(11, -1),
        MSG_ERROR(12, -1),
        MSG_AIENGINE_RESULT(13, -1),
        MSG_RECORDER_START(14, -1),
        MSG_RECORDER_RECEIVE_DATA(15, -1),

        MSG_WAKEUP_RESULT(16, -1),
        MSG_WAKEUP_VAD_START(17, -1),
        MSG_WAKEUP_VAD_END(18, -1),

        MSG_WAKEUP_REC_VAD_START(19, -1),
        MSG_WAKEUP_REC_VAD_END(20, -1),
        MSG_WAKEUP_REC_RESULT(21, -1),

        MSG_SET_NETWORK(22, -1);

        private int code;
        private int mode;

        EngineMessage(int code, int mode) {
            this.code = code;
            this.mode = mode;
        }

        public final int getCode() {
            return code;
        }

        public final int getMode() {
            return mode;
        }

        /**
         * Linear scan over all constants; returns null when no code matches.
         */
        public static EngineMessage fromCode(int code) {
            for (EngineMessage message : EngineMessage.values()) {
                if (code == message.code) {
                    return message;
                }
            }
            return null;
        }
    }

    /**
     * Codes for the callback handler. They live on a different Handler, so overlapping
     * EngineMessage codes cause no clash.
     */
    public enum CallbackMessage {
        MSG_INIT(1),
        MSG_BEGINNING_OF_SPEECH(2),
        MSG_END_OF_SPEECH(3),
        MSG_BUFFER_RECEIVED(4),
        MSG_RECORED_RELEASED(5),
        MSG_ERROR(6),
        MSG_READY_FOR_SPEECH(7),
        MSG_RESULTS(8),
        MSG_RMS_CHANGED(9),
        MSG_RECORED_STOPPED(10),
        MSG_WAKEUP_STOPPED(11),
        MSG_NOT_ONE_SHOT(12);

        private int value;

        CallbackMessage(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Linear scan over all constants; returns null when no value matches.
         */
        public static CallbackMessage fromValue(int value) {
            for (CallbackMessage message : CallbackMessage.values()) {
                if (value == message.value) {
                    return message;
                }
            }
            return null;
        }
    }

    /**
     * In this class, STATE_CANCELED is assigned only to callbackState, never to the engine state.
     */
    public enum EngineState {
        STATE_IDLE,
        STATE_NEWED,
        STATE_RUNNING,
        STATE_STOPPED,
        STATE_ERROR,
        STATE_CANCELED
    }

    /**
     * Runs on the timer's thread and posts MSG_ERROR 70905. In RUNNING or STOPPED that error tears
     * the session down and releases the recorder.
     */
    final class MaxSpeechTimeoutTask extends TimerTask {

        @Override
        public final void run() {
            sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(70905, "音频时长超出阈值"));
            Logger.warn(TAG, "max speech timeout");
        }
    }

    /**
     * Runs on the timer's thread and posts MSG_ERROR 70904, which is handled like any other error.
     */
    final class NoSpeechTimeoutTask extends TimerTask {

        @Override
        public final void run() {
            sendEngineMessage(EngineMessage.MSG_ERROR, new AIError(70904, "没有检测到语音"));
            Logger.warn(TAG, "no speech timeout!");
        }
    }

    /**
     * Builds the serial-number path list: the internal resource dir path and, when external
     * storage is mounted, a comma and the external storage path, each ending in .serialNum.
     * Without a provision dir, it also copies the provision file from assets. A copy failure posts
     * MSG_ERROR 70913 and returns false.
     */
    private boolean checkProvision(AIConfig config) {
        String serialNumPath = Util.getResourceDir(context) + File.separator + ".serialNum";
        if (Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED)) {
            try {
                serialNumPath = serialNumPath + ","
                        + Environment.getExternalStorageDirectory()
                        .getCanonicalPath()
                        + File.separator + ".serialNum";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        config.setSerialNumber(serialNumPath);
        if (config.getProvisionDir().equals("") && config.getProvisionHelper().copyProvisionFile(context) == -1) {
            AIError error = new AIError(70913,
                    "证书文件准备失败，请检查provision.file文件是否存放在assets目录下");
            sendEngineMessage(EngineMessage.MSG_ERROR, error);
            return false;
        }
        return true;
    }

    /**
     * Uses the current speechParams, so it must run after MSG_START has set them.
     */
    final RecorderController createRecorder() {
        return RecorderFactory.create(speechParams.getSampleRate(),
                speechParams.getChannels(),
                speechParams.getTimeoutSec());
    }

    /**
     * Setting the field to null after cancelling makes repeated calls do nothing.
     */
    final void cancelNoSpeechTimer() {
        if (noSpeechTask != null) {
            noSpeechTask.cancel();
            noSpeechTask = null;
        }
    }

}
