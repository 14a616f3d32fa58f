/*
 * Compiles an EBNF grammar text into a binary network file on the device through a SpeechEngine2.
 * Callers set the resource file name, dbable and storage path, then call init. init builds the
 * AIConfig and GramParams from those fields and starts the engine with a listener adapter. Grammar
 * text, user id and output path go into GrammarParams, which update sends to the engine each time
 * it is called. Results come back through the inner adapter, which reads the output path from the
 * JSON result and reports it to the AILocalGrammarListener. resFileName, dbable and the storage
 * path are only read inside init, so their setters must run before it.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.cloud.GrammarParams;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.GramParams;
import com.quavador.export.listeners.AILocalGrammarListener;
import com.quavador.speech.SpeechEngine2;
import com.quavador.speech.SpeechListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>实时语法编译工具</b>
 *
 * @see #init(Context, AILocalGrammarListener, String, String)
 * @see #update()
 * @see #setEbnf(String)
 * @see #setOutputPath(String)
 * @see #setUserId(String)
 * @see #cancel()
 * @see #destroy()
 * @see #setResFileName(String)
 */
public class AILocalGrammarEngine {
    /**
     * TAG
     */
    public static final String TAG = AILocalGrammarEngine.class.getName();

    /**
     * 默认输出名称
     */
    public static final String OUTPUT_NAME = "local.net.bin";
    /**
     * 本地语法编译引擎全局配置
     */
    private AIConfig engineCore;
    /**
     * 语法编译引擎本地资源配置
     */
    private GramParams grammarResource;
    /**
     * 语法编译引擎编译配置
     */
    private GrammarParams grammarOptions;
    /**
     * 语法编译引擎
     */
    private SpeechEngine2 speechEngine;

    /**
     * Given to the config as partner key only inside init; changing it later does not reach an
     * engine that is already initialised.
     */
    private String dbable;
    /**
     * Name of the grammar resource file; init joins it onto the resource directory or the storage
     * directory, so it must be set before init.
     */
    private String resFileName;


    /**
     * Each instance builds its own config, resource params, compile options and engine, so
     * separate instances share no state through this class.
     */
    private AILocalGrammarEngine() {
        engineCore = new AIConfig(null, false, false);
        engineCore.setSessionTag("localgram");
        grammarResource = new GramParams();
        grammarOptions = new GrammarParams();
        speechEngine = new SpeechEngine2();
    }


    /**
     * 创建ai编译引擎
     *
     * @return
     */
    @Deprecated
    public static AILocalGrammarEngine getInstance() {
        // Returns a fresh instance on every call, exactly like createInstance.
        return new AILocalGrammarEngine();
    }

    public static AILocalGrammarEngine createInstance() {
        return new AILocalGrammarEngine();
    }


    /**
     * 初始化speechEngine
     *
     * @param ctx
     * @param speechListener
     * @param appKey
     * @param secretKey
     */
    public void init(Context ctx, AILocalGrammarListener speechListener,
                     String appKey, String secretKey) {
        /**初始化全局配置参数**/
        engineCore.setContext(ctx);
        engineCore.setAppKey(appKey);
        engineCore.setSecretKey(secretKey);
        // dbable is still null here unless setDBable was called before init.
        engineCore.setPartnerKey(dbable);


        //本地资源文件
        if (engineCore.getProvisionDir().equals("")) {
            String[] extraArgs;
            // Without a file name the extra arguments become null and only a debug line is logged;
            // init still goes on.
            if (!TextUtils.isEmpty(resFileName)) {
                extraArgs = new String[1];
                extraArgs[0] = resFileName;
            } else {
                Logger.d("QuavaDor Error", "ebnfc file name not set!");
                extraArgs = null;
            }
            engineCore.setExtraArgs(extraArgs);

            grammarResource.setBinPath(Util.getResourceDir(ctx) + File.separator
                    + resFileName);
        } else {
            // With a storage directory the path is joined directly, with no check that the file
            // exists.
            grammarResource.setBinPath(engineCore.getProvisionDir() + File.separator
                    + resFileName);
        }
        // The native config must be attached before initEngine so the engine starts with the
        // resolved bin path.
        engineCore.setNativeConfig(grammarResource);

        //监听
        speechEngine.initEngine(new GrammarListenerAdapter(speechListener), engineCore);

        // A path set through setOutputPath before init is kept. Otherwise the output defaults to
        // local.net.bin in the same directory as the resource, e.g. storage dir /data/res gives
        // /data/res/local.net.bin.
        if (TextUtils.isEmpty(grammarOptions.getOutputPath())) {
            if (engineCore.getProvisionDir().equals("")) {
                String outputPath = Util.getResourceDir(ctx) + File.separator + OUTPUT_NAME;
                grammarOptions.setOutputPath(outputPath);
            } else {
                String outputPath = engineCore.getProvisionDir() + File.separator + OUTPUT_NAME;
                grammarOptions.setOutputPath(outputPath);
            }
        }
    }

    /**
     * 开始语法编译
     */
    public void update() {
        if (speechEngine != null) {
            // Sends the current options, so the grammar text and user id must be set before each
            // call to take effect.
            speechEngine.update(grammarOptions);
        }
    }


    /**
     * 该接口停止运行本引擎占用的资源和线程，如果音频已经输入到本引擎，则取消，不会有结果返回，并释放掉存储数据的资源，如果音频已输入到本引擎，则终止，不会有结果返回
     */
    public void cancel() {
        if (speechEngine != null) {
            speechEngine.cancel();
        }
    }

    /**
     * 释放资源,调用destroy后，其他类方法无效
     */
    public void destroy() {
        if (speechEngine != null) {
            // The engine is released but the field keeps its reference, so later calls on this
            // object still reach the released engine.
            speechEngine.release();
        }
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
     * 设置EBNF字符串文件
     *
     * @param bnfName
     */
    public void setResFileName(String bnfName) {
        // Only read inside init; setting it afterwards has no effect on the bin path.
        this.resFileName = bnfName;
    }


    /**
     * 设置编译后的文件输出路径
     *
     * @param outputPath
     */
    public void setOutputPath(String outputPath) {
        // Because init fills a default only when this value is empty, calling this before init
        // overrides the default; calling it after init changes the path used by the next update.
        grammarOptions.setOutputPath(outputPath);
    }


    /**
     * 设置dbable
     * dbable如有疑问，请联系商务或者工程师
     *
     * @param dbable
     */
    public void setDBable(String dbable) {
        this.dbable = dbable;
    }


    /**
     * 设置UserId，如选用，请确保是用户的唯一标识
     *
     * @param userId
     */
    public void setUserId(String userId) {
        // Stored in the compile options and sent with the next update.
        grammarOptions.setUserId(userId);
    }


    /**
     * 设置EBNF语法内容
     *
     * @param ebnf
     */
    public void setEbnf(String ebnf) {
        // The grammar source that the next update compiles.
        grammarOptions.setEbnf(ebnf);
    }

    /**
     * 获取编译后文件路径
     *
     * @return /local.net.bin
     */
    public String getOutPutFilePath() {
        // After init this is the caller's path or the default under the resource or storage
        // directory.
        return grammarOptions.getOutputPath();
    }

    /**
     * 设置本地资源的存储路径
     *
     * @param provisionDir
     */
    //二进制资源存放路径
    public void setResStoragePath(String provisionDir) {
        // Must be set before init, which chooses both the resource path and the default output
        // path from it.
        engineCore.setProvisionDir(provisionDir);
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
     * Only error, progress and result events reach the caller; the other SpeechListener callbacks
     * do nothing.
     */
    final class GrammarListenerAdapter implements SpeechListener {
        private AILocalGrammarListener listener;


        public GrammarListenerAdapter(AILocalGrammarListener listener) {
            this.listener = listener;
        }


        /**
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
         * @param step
         * @hide
         */
        @Override
        public final void onProgress(int step) {
            if (listener != null) {
                // Engine progress steps are reported to the caller as init status codes.
                listener.onInit(step);
            }
        }


        /**
         * @hide
         */
        @Override
        public void onReady() {

        }

        /**
         * @param rmsdB
         * @hide
         */
        @Override
        public void onVolumeChanged(float rmsdB) {

        }


        /**
         * @param abuf
         * @hide
         */
        @Override
        public void onAudioData(byte[] abuf) {

        }

        /**
         * @hide
         */
        @Override
        public void onBeginOfSpeech() {

        }

        /**
         * @hide
         */
        @Override
        public void onEndOfSpeech() {

        }

        /**
         * @hide
         */
        @Override
        public void onStart() {

        }


        /**
         * @hide
         */
        @Override
        public final void onResult(AIResult result) {
            //编译结果
            if (result != null) {
                // Only JSON results are parsed; any other result type ends without a callback.
                if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {

                    try {
                        JSONObject jsonObject = new JSONObject(result.getResultObject()
                                .toString());

                        String recordId = jsonObject.optString("recordId");
                        // If the result key is missing, getJSONObject throws JSONException, which
                        // is caught below, so the listener gets no completion call.
                        JSONObject data = jsonObject.getJSONObject("result");

                        if (data != null) {
                            // optString yields an empty string when outputPath is absent, and the
                            // listener is still called with that value.
                            String outputPath = data.optString("outputPath");
                            if (listener != null) {
                                listener.onUpdateCompleted(recordId, outputPath);
                            }
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed; the listener is not told.
                        e.printStackTrace();
                    }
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

        }
    }
}
