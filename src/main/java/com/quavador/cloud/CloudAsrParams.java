/*
 * Builds the JSON for cloud Chinese speech recognition on top of SpeechParams. Setters only store
 * fields; getParams turns them into attach flags and one semicolon-separated env string, writes
 * them into the shared params, and then returns the superclass result. The constructor sets core
 * type "cn.asr.rec", service type "cloud", resource "comm" and VAD mode 0.
 */
package com.quavador.cloud;

import android.text.TextUtils;

import com.quavador.DeviceInfo;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * the CloudASRParams class
 * 
 * 内部参数类：云端识别参数配置类
 */
public final class CloudAsrParams extends SpeechParams {
    /**
     * 0 adds nothing to env, 1 adds frame split without VAD restart, 2 adds frame split with VAD
     * restart; any other value adds nothing.
     */
    private int vadMode = 0;
    /**
     * Only values 2 to 10 reach env; 1, the default, and anything out of range leave the nbest
     * entry out.
     */
    private int nbest = 1;
    private boolean attachRecordId = true;
    private boolean attachApplicationId = true;
    private boolean attachAudioUrl = false;
    private boolean useTxtPost = false;
    private boolean useEmotion = false;
    private boolean useSex = false;
    private boolean useCnConf = false;
    private boolean usePinyin = false;
    /**
     * Added to env as userkey only when non-empty.
     */
    private String userKey = "";
    private String custom = "";

    public CloudAsrParams() {
        setEngineFlag(true);
        setCoreType("cn.asr.rec");
        setServiceType("cloud");
        setAttachAudioUrl(false);
        setVadMode(0);
        setRes("comm");
        setCoreName("CloudASRParams");
    }

    /**
     * 是否在结果中附带音频url，默认不附带
     * 
     * @param isAttach
     *            是否附带音频url
     */
    public final void setAttachAudioUrl(boolean isAttach) {
        attachAudioUrl = isAttach;
    }

    /**
     * 指定返回多候选结果
     * 
     *@param nbest 返回N优解
     */
    public final void setNbest(int nbest) {
        this.nbest = nbest;
    }

    /**
     * txt文本是否后处理
     * 
     * @param isUse txt文本是否后处理
     */
    public final void setUseTxtPost(boolean isUse) {
        useTxtPost = isUse;
    }

    /**
     * 设置用户key
     * 
     * @param userKey 用户key
     */
    public final void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * 设置vad模式（0、1、2）
     * 
     * @param vadMode vad模式
     */
    public final void setVadMode(int vadMode) {
        this.vadMode = vadMode;
    }

    /**
     * 是否使用情感识别
     * 
     * @param isUse 是否使用情感识别
     */
    public final void setUseEmotion(boolean isUse) {
        useEmotion = isUse;
    }

    /**
     * 是否使用性别识别
     * 
     * @param isUse 是否使用性别识别
     */
    public final void setUseSex(boolean isUse) {
        useSex = isUse;
    }

    /**
     * 是否使用返回置信度
     * 
     * @param useCnConf 是否使用返回置信度
     */
    public final void setUseCnConf(boolean useCnConf) {
        this.useCnConf = useCnConf;
    }

    /**
     * 是否使用拼音识别
     * 
     * @param isUse 是否使用拼音识别
     */
    public final void setUsePinyin(boolean isUse) {
        usePinyin = isUse;
    }

    @Override
    public final void setVersion(String version) {
        super.setVersion(version);
    }

    @Override
    public final JSONObject getParams() {

        // Booleans go to the JSON as 1 or 0, not true or false.
        DeviceInfo.put(params, "attachAudioUrl", attachAudioUrl ? 1 : 0);
        DeviceInfo.put(params, "attachApplicationId", attachApplicationId ? 1 : 0);
        DeviceInfo.put(params, "attachRecordId", attachRecordId ? 1 : 0);
        JSONObject obj = params;

        StringBuilder sb = new StringBuilder();
        // Example: nbest 3 appends "nbest=3;" with no quotes; nbest 1 or 11 appends nothing.
        if (1 < nbest && nbest <= 10) {
            sb.append("nbest=" + nbest + ";");
        }
        // These five flags are appended on every call, so with defaults and no app key env is
        // "use_txtpost=0;use_emotion=0;use_sex=0;use_cn_conf=0;use_pinyin=0;".
        sb.append("use_txtpost=" + (useTxtPost ? 1 : 0) + ";");
        sb.append("use_emotion=" + (useEmotion ? 1 : 0) + ";");
        sb.append("use_sex=" + (useSex ? 1 : 0) + ";");
        sb.append("use_cn_conf=" + (useCnConf ? 1 : 0) + ";");
        sb.append("use_pinyin=" + (usePinyin ? 1 : 0) + ";");
        // The userid value comes from the app key in SpeechParams, wrapped in double quotes.
        if (!TextUtils.isEmpty(getAppKey()))
            sb.append("userid=\"" + getAppKey() + "\";");
        if (!TextUtils.isEmpty(userKey))
            sb.append("userkey=\"" + userKey + "\";");
        if (!TextUtils.isEmpty(custom))
            sb.append("custom=\"" + custom + "\";");

        switch (vadMode) {
            case 0:

                break;
            case 1:

                sb.append("use_frame_split= 1;");
                sb.append("use_vad_restart= 0;");
                break;
            case 2:

                sb.append("use_frame_split= 1;");
                sb.append("use_vad_restart= 1;");
                break;
        }
        // env is rebuilt from the fields on every call and overwrites the previous string, so
        // repeated calls do not accumulate entries.
        DeviceInfo.put(obj, "env", sb.toString());
        return super.getParams();
    }
}
