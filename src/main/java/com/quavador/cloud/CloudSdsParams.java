/*
 * Builds the JSON for a cloud semantic dialog request (core type "cn.sds") on top of SpeechParams.
 * Setters store plain values or pre-formatted env fragments, where null means leave out. getParams
 * always rebuilds env from those fragments and the VAD mode; it has no custom env override and no
 * location or 2-pass entries. It also decides whether audio is sent from refText, writes
 * multi-turn context into a fresh sdsExpand object and copies the wake-up word arrays into JSON
 * arrays, all in the shared params object, before returning the superclass result.
 */
package com.quavador.cloud;

import android.text.TextUtils;

import com.quavador.DeviceInfo;
import com.quavador.speech.SpeechParams;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudSdsParams extends SpeechParams {
    /**
     * 1 adds frame split without VAD restart, 2 adds frame split with restart, 0 and any other
     * value add nothing.
     */
    private int vadMode = 0;

    /**
     * Written into sdsExpand as "prevdomain" on each getParams call, even when empty.
     */
    private String prevDomain = "";
    private String lastServiceType = "cloud";
    /**
     * Sent only when non-empty.
     */
    private String contextId = "";
    /**
     * Added to params only when non-empty.
     */
    private String wakeupWord = "";
    /**
     * Held by reference and copied into a JSONArray only in getParams.
     */
    private String[] commonWakeupWords;
    private String[] commonWakeupWordsPinyin;
    private String[] customWakeupWords;
    private String[] customWakeupWordsPinyin;
    /**
     * Non-empty text turns off audio and is sent as refText; empty restores audio.
     */
    private String refText;

    private String nbestEnv; //nbest 候选结果
    private String domainEnv; //domain hint
    private String dlgDomainEnv; //dlg_domain hint
    private String lbsCityEnv; //lbs env
    private boolean usePinyin = false;

    /**
     * 构造方法
     */
    public CloudSdsParams() {
        setCoreType("cn.sds");
        setCoreName("CloudSdsParams");
    }

    public final void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public final void setRefText(String refText) {
        this.refText = refText;
    }

    /**
     * 设置domain参数
     *
     * @param domain domain参数
     */
    public final void setDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) { // 这里注意：空字符串的意思为取消设置
            StringBuilder sb = new StringBuilder();
            // Example: domain "music" gives domain="music"; with the value in double quotes.
            sb.append("domain=\"").append(domain).append("\";");
            this.domainEnv = sb.toString();
        } else {
            this.domainEnv = null;
        }
    }

    /**
     * 设置dlg domain参数
     *
     * @param dlgDomain dlg domain参数
     */
    public final void setDlgDomain(String dlgDomain) {
        // Empty or null clears the fragment, as in setDomain.
        if (!TextUtils.isEmpty(dlgDomain)) {
            StringBuilder sb = new StringBuilder();
            sb.append("dlg_domain=\"").append(dlgDomain).append("\";");
            this.dlgDomainEnv = sb.toString();
        } else {
            this.dlgDomainEnv = null;
        }
    }

    /**
     * 设置LBS城市参数
     *
     * @param lbsCity LBS城市参数
     */
    public final void setLbsCity(String lbsCity) {
        // Empty or null clears the fragment.
        if (!TextUtils.isEmpty(lbsCity)) {
            StringBuilder sb = new StringBuilder();
            sb.append("lbs_city=\"").append(lbsCity).append("\";");
            this.lbsCityEnv = sb.toString();
        } else {
            this.lbsCityEnv = null;
        }
    }

    /**
     * 是否使用拼音识别
     *
     * @param usePinyin 是否使用拼音识别
     */
    public final void setUsePinyin(boolean usePinyin) {
        this.usePinyin = usePinyin;
    }

    /**
     * 设置返回N优结果
     *
     * @param nbest N优数
     */
    public final void setNbest(int nbest) {
        // The number is quoted: nbest 2 gives nbest="2";
        if (nbest > 0 && nbest <= 10) { // only limit N in [1-10]
            StringBuilder sb = new StringBuilder();
            sb.append("nbest=\"");
            sb.append(nbest);
            sb.append("\";");
            this.nbestEnv = sb.toString();
        } else {
            this.nbestEnv = null;
        }
    }

    /**
     * 设置vad模式，默认为0
     *
     * @param vadModel vad模式
     */
    public final void setVadMode(int vadModel) {
        vadMode = vadModel;
    }

    /**
     * 用于多轮对话时，可以接上一轮对话的最后使用的domain
     *
     * @param prevDomain 上一轮对话的最后使用的domain
     */
    public final void setPrevDomain(String prevDomain) {
        this.prevDomain = prevDomain;
    }

    /**
     * 用于多轮对话时，可以接上一轮对话的最后使用的serviceType
     *
     * @param lastServiceType 上一轮对话的最后使用的serviceType
     */
    public final void setLastServiceType(String lastServiceType) {
        this.lastServiceType = lastServiceType;
    }

    /**
     * 唤醒词
     *
     * @param wakeupWord 唤醒词
     */
    public final void setWakeupWord(String wakeupWord) {
        this.wakeupWord = wakeupWord;
    }

    /**
     * 设置通用唤醒词
     *
     * @param commonWakeupWords 通用唤醒词
     */
    public final void setCommonWakeupWords(String[] commonWakeupWords) {
        this.commonWakeupWords = commonWakeupWords;
    }

    public final void setCommonWakeupWordsPinyin(String[] commonWakeupWordsPinyin) {
        this.commonWakeupWordsPinyin = commonWakeupWordsPinyin;
    }

    /**
     * 设置自定义唤醒词
     *
     * @param customWakeupWords 开发者设置的唤醒词
     */
    public final void setCustomWakeupWords(String[] customWakeupWords) {
        this.customWakeupWords = customWakeupWords;
    }

    public final void setCustomWakeupWordsPinyin(String[] customWakeupWordsPinyin) {
        this.customWakeupWordsPinyin = customWakeupWordsPinyin;
    }

    @Override
    public final JSONObject getParams() {
        // The key is removed when the text is empty so a text from an earlier call does not stay
        // in the reused params object.
        if (!TextUtils.isEmpty(refText)) {
            setIncludeAudio(false);
            DeviceInfo.put(params, "refText", refText);
        } else {
            setIncludeAudio(true); //强制包含音频流
            DeviceInfo.remove(params, "refText");
        }

        JSONObject obj = params;
        // Fragments are joined in the order nbest, domain, dlg_domain, lbs_city, pinyin, then VAD.
        // Example: nbest 2, domain "music", vadMode 1 give
        // nbest="2";domain="music";use_frame_split= 1;use_vad_restart= 0;
        StringBuilder sb = new StringBuilder();
        if (this.nbestEnv != null) {
            sb.append(nbestEnv);
        }
        if (this.domainEnv != null) {
            sb.append(domainEnv);
        }
        if (this.dlgDomainEnv != null) {
            sb.append(dlgDomainEnv);
        }
        if (this.lbsCityEnv != null) {
            sb.append(lbsCityEnv);
        }
        if (usePinyin) {
            // Unquoted, as in the dialog params.
            sb.append("use_pinyin=1;");
        }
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

        // Overwrites env on every call; with nothing set it is the empty string.
        DeviceInfo.put(obj, "env", sb.toString());
        // Rebuilt on every call, so a contextId cleared to empty drops out of the request.
        JSONObject sdsExpand = new JSONObject();
        DeviceInfo.put(sdsExpand, "prevdomain", prevDomain);
        DeviceInfo.put(sdsExpand, "lastServiceType", lastServiceType);
        if (!TextUtils.isEmpty(contextId)) {
            DeviceInfo.put(sdsExpand, "contextId", contextId);
        }

        DeviceInfo.put(params, "sdsExpand", sdsExpand);

        // Only adds the key; an empty word later does not remove a value written by an earlier
        // call.
        if (!TextUtils.isEmpty(wakeupWord)) {
            DeviceInfo.put(params, "wakeupWord", wakeupWord);
        }

        JSONArray commonWakeUpWordsArray = null;
        // Null or empty arrays add nothing; otherwise the words are copied in order.
        if (commonWakeupWords != null && commonWakeupWords.length > 0) {
            commonWakeUpWordsArray = new JSONArray();
            for (String wakeupWord : commonWakeupWords) {
                commonWakeUpWordsArray.put(wakeupWord);
            }
            DeviceInfo.put(params, "commonWakeupWord", commonWakeUpWordsArray);
        }

        JSONArray commonWakeUpWordsArrayPinyin = null;
        if (commonWakeupWordsPinyin != null && commonWakeupWordsPinyin.length > 0) {
            commonWakeUpWordsArrayPinyin = new JSONArray();
            for (String wakeupWordPinyin : commonWakeupWordsPinyin) {
                commonWakeUpWordsArrayPinyin.put(wakeupWordPinyin);
            }
            DeviceInfo.put(params, "commonWakeupWordPinyin", commonWakeUpWordsArrayPinyin);
        }

        JSONArray customWakeUpWordsArray = null;
        if (customWakeupWords != null && customWakeupWords.length > 0) {
            customWakeUpWordsArray = new JSONArray();
            for (String wakeupWord : customWakeupWords) {
                customWakeUpWordsArray.put(wakeupWord);
            }
            DeviceInfo.put(params, "customWakeupWord", customWakeUpWordsArray);
        }

        // Reuses the custom-word local for the pinyin list, which goes under its own key.
        if (customWakeupWordsPinyin != null && customWakeupWordsPinyin.length > 0) {
            customWakeUpWordsArray = new JSONArray();
            for (String wakeupWordPinyin : customWakeupWordsPinyin) {
                customWakeUpWordsArray.put(wakeupWordPinyin);
            }
            DeviceInfo.put(params, "customWakeupWordPinyin", customWakeUpWordsArray);
        }

        // The superclass result is returned after all keys above are in place.
        return super.getParams();
    }

}
