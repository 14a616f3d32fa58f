/*
 * Local wake-word detection on top of SpeechEngine2. The setters fill three objects: a shared
 * AIConfig (keys, storage, upload and echo settings), WakeupParams (resource bin path, boundary
 * output) and WakeupDnnParams (words, thresholds, feed and one-shot options). init resolves the
 * resource path and starts the engine with a listener adapter. After that, start runs detection
 * with the options as they stand, and feedData supplies audio when custom feed is on. The adapter
 * turns JSON wake results into a record id, confidence and word, and forwards audio, volume and
 * lifecycle events. The resource name, storage path and dbable must be set before init.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.cloud.WakeupDnnParams;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.WakeupParams;
import com.quavador.export.listeners.AILocalWakeupDnnListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>本地DNN唤醒引擎</b>相关接口
 *
 */
public class AILocalWakeupDnnEngine {
    static final String TAG = AILocalWakeupDnnEngine.class.getName();

    private String resBinPath;
    private String dbable;
    /**
     * Static, so a value set through any instance is seen by every instance and by
     * getOneShotCacheTime; it starts at 1200 milliseconds.
     */
    private static int oneShotCacheTime = 1200;

    private AIConfig engineCore;
    private WakeupParams wakeupConfig;
    private SpeechEngine2 speechEngine;
    private WakeupDnnParams wakeupOptions;


    private AILocalWakeupDnnEngine() {
        // Each instance has its own config, native params, start options and engine.
        engineCore = new AIConfig(false);
        engineCore.setSessionTag("localWakeup");
        wakeupConfig = new WakeupParams();
        wakeupOptions = new WakeupDnnParams();
        speechEngine = new SpeechEngine2();
    }


    /**
     * 获取AILocalWakeupDnnEngine实例
     *
     * <p>
     *
     * @return 返回本地DNN唤醒引擎实例
     */
    @Deprecated
    public static AILocalWakeupDnnEngine getInstance() {
        return new AILocalWakeupDnnEngine();
    }

    public static AILocalWakeupDnnEngine createInstance() {
        return new AILocalWakeupDnnEngine();
    }

    /**
     * 设置更新录音缓存
     * <p>
     *
     * @param diff 更新补偿(ms)
     */
    public void setOneShotCacheTime(int diff) {
        oneShotCacheTime = diff;
    }

    /**
     * 获取更新录音缓存
     * <p>
     *
     * @see #setOneShotCacheTime(int diff)
     */
    public static int getOneShotCacheTime() {
        return oneShotCacheTime;
    }


    /**
     * 初始化唤醒引擎
     * <p>
     *
     * @param context      上下文
     * @param appKey       产品标识,由官方提供
     * @param secretKey    密钥,由官方提供
     * @param ddsListener  唤醒回调
     */
    public void init(Context context, AILocalWakeupDnnListener ddsListener, String appKey,
                     String secretKey) {

        engineCore.setContext(context);
        engineCore.setAppKey(appKey);
        engineCore.setSecretKey(secretKey);
        // dbable is null here unless setDBable ran before init.
        engineCore.setPartnerKey(dbable);

        //设置资源文件

        //检测本地resBinPath 设置成资源文件
        if (engineCore.getProvisionDir().equals("")) {
            //拷贝资源文件
            String resPath = new File(resBinPath).getParent();
            String fullPath;
            // A path with a parent directory must exist, or the bin path becomes null. A bare name
            // is passed as the single extra argument and resolved under the resource directory.
            if (resPath != null) {
                if (new File(resBinPath).exists()) {
                    fullPath = resBinPath;
                } else {
                    fullPath = null;
                    Logger.d(TAG, "Model file :" + resBinPath + " not found !!");
                }
            } else {
                // An empty name is only logged; init still uses it.
                if (TextUtils.isEmpty(resBinPath)) {
                    Logger.d("QuavaDor Error", "res file name not set!");
                }
                String[] extraArgs = new String[1];
                extraArgs[0] = resBinPath;
                engineCore.setExtraArgs(extraArgs);
                fullPath = Util.getResourceDir(context) +
                        File.separator + resBinPath;
            }
            wakeupConfig.setBinPath(fullPath);
        } else {
            // With a storage directory the name is joined directly, without an existence check.
            wakeupConfig.setBinPath(engineCore.getProvisionDir()
                    + File.separator + resBinPath);
        }
        // Attached before initEngine so the engine starts with the resolved bin path and boundary
        // setting.
        engineCore.setNativeConfig(wakeupConfig);
        WakeupListenerAdapter wcBack = new WakeupListenerAdapter(ddsListener);
        // This adapter stays in use until setListener installs another one.
        speechEngine.initEngine(wcBack, engineCore);
    }

    /**
     * 设置SDK工作目录 本地识别资源拷贝路径
     * <p>
     *
     * @param workDir 资源文件拷贝目录
     */
    //二进制资源存放路径
    public void setResStoragePath(String workDir) {
        // Must be set before init, which decides from it how the resource path is built.
        engineCore.setProvisionDir(workDir);
    }

    /**
     * 事件监听
     *
     * @param ddsListener
     */
    public void setListener(AILocalWakeupDnnListener ddsListener) {
        // Wraps the new listener in a fresh adapter, so the listener can be swapped without
        // rebuilding the config.
        speechEngine.setListener(new WakeupListenerAdapter(ddsListener));
    }

    /**
     * 开始唤醒
     * <p>
     */
    public void start() {
        if (speechEngine != null) {
            // Sends the options as they are at this call, so words, thresholds and flags must be
            // set first.
            speechEngine.start(wakeupOptions);
        }

    }

    /**
     * 停止引擎运行
     * <p>
     *
     */
    public void stop() {
        if (speechEngine != null) {
            // Stopping is done through the engine's cancel.
            speechEngine.cancel();
        }

    }


    /**
     * 释放资源
     */
    public void destroy() {
        if (speechEngine != null) {
            speechEngine.release();
        }
        // The resource name is cleared, so it must be set again before a later init.
        resBinPath = null;
    }

    /**
     * 设置luaId
     *
     * @param luaId
     */
    public void setLuaResName(String luaId) {
        engineCore.setScriptName(luaId);
    }

    /**
     * 设置唤醒资源二进制文件路径
     * <p>
     *
     * @param ebnfFile 二进制文件路径,相对于资源拷贝路径
     */
    public void setResBinPath(String ebnfFile) {
        // Only read in init; this and setResBin write the same field.
        this.resBinPath = ebnfFile;
    }

    /**
     * 设置唤醒资源二进制文件路径
     * <p>
     *
     * @param ebnfFile 二进制文件路径,相对于资源拷贝路径
     */
    public void setResBin(String ebnfFile) {
        this.resBinPath = ebnfFile;
    }


    /**
     * 是否输出唤醒词相对于识别音频的边界信息
     *
     * @param useIt 是否打开
     */
    public void setUseOutputBoundary(boolean useIt) {
        // Stored in the native config, which init attaches, so it should be set before init.
        wakeupConfig.setOutputBoundary(useIt);
    }


    /**
     * 唤醒成功后是否停止本次录音
     * <p>
     *
     * @param stopOnWakeupSuccess <ul>
     *                            <li>true:唤醒后停止录音并送识别 到识别结束后再开启下一轮录音唤醒
     *                            <li>false:唤醒后继续录音不停止送识别, 如不需要使用语法识别，请将useOneShotFunction 设为false;
     *                            </ul>
     */
    public void setStopOnWakeupSuccess(boolean stopOnWakeupSuccess) {
        // Read when start is called.
        wakeupOptions.setStopOnWakeupSuccess(stopOnWakeupSuccess);
    }

    /**
     * 唤醒系统最长录音时间
     * <p>
     *
     * @param maxSpeechTime 指定时长
     */
    public void setMaxSpeechTimeS(int maxSpeechTime) {
        wakeupOptions.setMaxSpeechTimeS(maxSpeechTime);
    }

    /**
     * 设置dbable
     * <p>
     *
     * @param dbable
     */
    public void setDBable(String dbable) {
        this.dbable = dbable;
    }


    /**
     * 设置userId，其值为用户设备id
     * <p>
     *
     * @param userId
     */
    public void setUserId(String userId) {
        wakeupOptions.setUserId(userId);
    }


    /**
     * 预留接口
     * <p>
     * 音量变化是否回调 (RmsChanged)
     */
    @Deprecated
    public void setVolEnable(boolean useIt) {
        wakeupOptions.setVolEnable(useIt);
    }


    /**
     * 是否使用外部音频输入
     * <p>
     *
     * @param useIt
     */
    public void setUseCustomFeed(boolean useIt) {
        wakeupOptions.setUseCustomFeed(useIt);
    }

    /**
     * 是否使用oneshot功能
     * <p>
     *
     * @param useIt
     */
    public void setUseOneShotFunction(boolean useIt) {
        wakeupOptions.setUseOneShotFunction(useIt);
    }

    /**
     * 当使用外部音频输入时，输入音频
     * <p>
     *
     * @param buffer
     */

    public void feedData(byte[] buffer) {
        if (speechEngine != null) {
            // Passes the buffer straight to the engine; it is meant for use with custom feed
            // enabled.
            speechEngine.feed(buffer);
        }
    }

    /**
     * 设置唤醒临时文件存在路径
     * <p>
     *
     * @param tmpDir
     */
    public void setTmpDir(String tmpDir) {
        engineCore.setUploadDir(tmpDir);
    }

    /**
     * 设置tmpDir占用最大空间 <p>
     *
     * @param tmpDirMaxSize
     */
    @Deprecated
    public void setTmpDirMaxSize(int tmpDirMaxSize) {
        engineCore.setUploadMaxSize(tmpDirMaxSize);
    }

    /**
     * 设置唤醒音频上传是否打开
     * <p>
     *
     * @param uploadEnable
     */
    public void setUploadEnable(boolean uploadEnable) {
        // A single flag turns on both wakeup and upload in the config.
        engineCore.setWakeupEnabled(uploadEnable);
        engineCore.setUploadEnabled(uploadEnable);
    }

    /**
     * 设置唤醒音频上传目的地址
     * <p>
     *
     * @param uploadUrl 目的地址
     */
    public void setUploadServer(String uploadUrl) {
        engineCore.setUploadServer(uploadUrl);
    }

    /**
     * 设置上传间隔
     *
     * @param period
     */
    @Deprecated
    public void setUploadInterval(int period) {
        engineCore.setUploadInterval(period);
    }

    /**
     * 设置上传队列大小
     *
     * @param size
     */
    public void setUploadQueueSize(int size) {
        engineCore.setUploadQueueSize(size);
    }

    /**
     * 设置网络状态改变
     * <p>
     *
     * @param netWorkState
     */
    public void setNetWorkState(String netWorkState) {
        if (speechEngine != null) {
            speechEngine.setNetwork(netWorkState);
        }
    }

    /**
     * 设置消回波音频路径
     * <p>
     *
     * @param path
     */
    public void setEchoWavePath(String path) {
        // 是否使用新回波，新回波时移到aiconfig
        if (AIConstant.NEW_ECHO_ENABLE) {
            // The constant decides where the path goes: the shared config when set, otherwise the
            // wake options sent at start.
            engineCore.setEchoWavPath(path);
        } else {
            wakeupOptions.setEchoWavePath(path);
        }

    }


    /**
     * 设置唤醒阈值
     * <p>
     *
     * @param vlist
     */
    public void setThreshold(float[] vlist) {
        // Thresholds and words both go into the start options and take effect at the next start.
        wakeupOptions.setThresholds(vlist);
    }

    /**
     * 设置需要唤醒引擎唤醒检测的词条
     * <p>
     *
     * @param words
     */
    public void setWords(String[] words) {
        wakeupOptions.setWords(words);
    }


    /**
     * 设置设备编号
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {

    }


    /**
     * 使用单独线程初始化
     *
     * @param useIndividual
     */
    public void setUseIndividualThread(boolean useIndividual) {
    }

    /**
     * 设置保存音频路径
     *
     * @param path
     */

    public void setSaveAudioPath(String path) {
    }

    /**
     * 唤醒对象
     */
    final class WakeupListenerAdapter implements SpeechListener {
        /**
         * Null is allowed; every forward checks it first.
         */
        private AILocalWakeupDnnListener listener;

        public WakeupListenerAdapter(AILocalWakeupDnnListener ddsListener) {
            this.listener = ddsListener;
        }


        /**
         * 当内核报错时回调
         *
         * @param errorCode
         * @hide
         */
        @Override
        public final void onError(AIError errorCode) {
            if (listener != null) {
                listener.onError(errorCode);
            }
        }

        /**
         * 内核初始化状态
         *
         * @param statusCode
         * @hide
         */
        @Override
        public final void onProgress(int statusCode) {
            if (listener != null) {
                // Engine progress codes are reported as init status.
                listener.onInit(statusCode);
            }
        }


        /**
         * @hide
         */
        @Override
        public void onReady() {

        }


        /**
         * @param buf
         * @hide
         */
        @Override
        public void onAudioData(byte[] buf) {
            if (listener != null) {
                // Raw audio buffers from the engine reach the caller unchanged.
                listener.onBufferReceived(buf);
            }
        }

        /**
         * @hide
         */
        @Override
        public void onBeginOfSpeech() {

        }

        /**
         * 本次唤醒录音结束
         *
         * @hide
         */
        @Override
        public void onEndOfSpeech() {
            if (listener != null) {
                // End of speech is reported as the wake engine having stopped.
                listener.onWakeupEngineStopped();
            }
        }

        /**
         * 录音开始
         *
         * @hide
         */
        @Override
        public void onStart() {
            Logger.a(TAG, "onReadyForSpeech");
            if (listener != null) {
                listener.onReadyForSpeech();
            }
        }

        /**
         * 音量变化
         *
         * @param volume
         * @hide
         */
        @Override
        public void onVolumeChanged(float volume) {
            if (listener != null) {
                listener.onRmsChanged(volume);
            }
        }

        /**
         * 唤醒结果
         *
         * @param errorCode
         * @hide
         */
        @Override
        public final void onResult(AIResult errorCode) {
            // Only JSON results are parsed; any other type produces no callback.
            if (errorCode.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {

                try {
                    JSONObject object = new JSONObject(errorCode.getResultObject()
                            .toString());
                    String recordId = object.optString("recordId");

                    JSONObject jsonResult = object.optJSONObject("result");
                    // org.json gives NaN for a missing confidence and an empty string for a
                    // missing word, and onWakeup is still called with those values.
                    double confidence = jsonResult.optDouble("confidence");
                    String wakeupWord = jsonResult.optString("wakeupWord");

                    if (listener != null) {
                        listener.onWakeup(recordId, confidence, wakeupWord);
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; the listener is not told.
                    e.printStackTrace();
                }
            }

        }

        /**
         * @hide
         */
        @Override
        public void onCancel() {

        }


        /**
         * @hide
         */
        @Override
        public void onStop() {
            if (listener != null) {
                // Engine stop is reported as the recorder being released.
                listener.onRecorderReleased();
            }
        }

    }
}
