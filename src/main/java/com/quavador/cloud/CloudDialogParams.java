/*
 * Builds the JSON for a cloud dialog request (core type "cn.dlg.ita") on top of SpeechParams. Most
 * setters pre-format one env fragment such as domain="x"; and store it, or store null to drop it.
 * getParams then joins the fragments in a fixed order into the env key, unless a custom env string
 * replaces them all. It also decides whether audio is sent, writes the multi-turn context into an
 * sdsExpand object and copies the wake-up word arrays into JSON arrays. Every call rewrites these
 * keys in the shared params object before delegating to the superclass.
 */
package com.quavador.cloud;

import android.text.TextUtils;

import com.quavador.DeviceInfo;
import com.quavador.speech.SpeechParams;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudDialogParams extends SpeechParams {
    /**
     * Same meaning as in the ASR params: 1 and 2 add frame-split entries to env, 0 and other
     * values add none.
     */
    private int vadMode = 0;

    /**
     * Together with lastServiceType and contextId, placed in a fresh sdsExpand object on each
     * getParams call.
     */
    private String prevDomain = "";
    private String lastServiceType = "cloud";
    private String contextId = "";
    private String wakeupWord = "";
    /**
     * Arrays are held by reference and only turned into JSONArray values inside getParams.
     */
    private String[] commonWakeupWords;
    private String[] commonWakeupWordsPinyin;
    private String[] customWakeupWords;
    private String[] customWakeupWordsPinyin;
    /**
     * A non-empty text makes the request text-only: getParams turns off audio and sends the text
     * as refText.
     */
    private String refText;
    /**
     * 自定义环境参数字符串，对应json格式中env字段
     */
    private String customEnv = "";
    /**
     * Each of these holds a finished env fragment ending in ";", or null when it should be left
     * out.
     */
    private String locationEnv;
    private String nbestEnv;
    private String domainEnv;
    private String dlgDomainEnv;
    private String lbsCityEnv;
    private String sem2passEnv;
    private boolean usePinyin = false;

    /**
     * 构造方法
     */
    public CloudDialogParams() {
        super.setCoreType("cn.dlg.ita");
        setCoreName("CloudDialogParams");
    }

    @Override
    public final void setCoreType(String coreType) {
        super.setCoreType(coreType);
    }

    public final void setRefText(String refText) {
        this.refText = refText;
    }

    /**
     * 设置自定义环境参数字符串
     * 
     * @param customEnv
     *            自定义环境参数字符串
     */
    public final void setCustomEnv(String customEnv) {
        this.customEnv = customEnv;
    }

    /**
     * 设置所在地区
     * 
     * @param city      城市
     * @param loc       位置
     * @param latitude  纬度
     * @param longitude 经度
     */
    public final void setLocation(String city, String loc, float latitude, float longitude) {

        // Null city or loc become empty strings. Example: city "A", loc null, 1.5, 2.0 give
        // city="A";loc="";latitude=1.5;longitude=2.0;
        StringBuilder sb = new StringBuilder();
        sb.append("city=\"");
        sb.append(city == null ? "" : city);
        sb.append("\";loc=\"");
        sb.append(loc == null ? "" : loc);
        sb.append("\";latitude=");
        sb.append(latitude);
        sb.append(";longitude=");
        sb.append(longitude);
        sb.append(";");
        this.locationEnv = sb.toString();
    }

    /**
     * 设置返回N优结果
     * 
     * @param nbest N优数
     */
    public final void setNbest(int nbest) {
        // Unlike the ASR params, the value is quoted: nbest 3 gives nbest="3"; and values outside
        // 1 to 10 clear the fragment.
        if (nbest > 0 && nbest <= 10) { 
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
     * No range check and no quotes: 1 gives use_2pass_sem=1; and there is no way to clear the
     * fragment once set.
     */
    public final void setSem2pass(int sem2pass) {
        StringBuilder sb = new StringBuilder();
        sb.append("use_2pass_sem=");
        sb.append(sem2pass);
        sb.append(";");
        this.sem2passEnv = sb.toString();
    }

    /**
     * 设置domain参数
     * 
     * @param domain domain参数
     */
    public final void setDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) { // 这里注意：空字符串的意思为取消设置
            StringBuilder sb = new StringBuilder();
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

    @Override
    public final void setVersion(String version) {
        super.setVersion(version);
    }

    /**
     * 设置Vad模式，默认为0
     * 
     * @param vadMode vad模式
     */
    public final void setVadMode(int vadMode) {
        this.vadMode = vadMode;
    }

    /**
     * 用于多轮对话时，可以接上一轮对话的最后使用的contextId
     * 
     * @param contextId 上一轮对话的最后使用的contextId
     */
    public final void setContextId(String contextId) {
        this.contextId = contextId;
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
        // The refText key is removed when empty so a text set on an earlier call does not linger
        // in the reused params object.
        if (!TextUtils.isEmpty(refText)) {
            setIncludeAudio(false);
            DeviceInfo.put(params, "refText", refText);
        } else {
            setIncludeAudio(true); 
            DeviceInfo.remove(params, "refText");
        }
        if (!TextUtils.isEmpty(customEnv)) {
            DeviceInfo.put(params, "env", customEnv);
        } else {
            JSONObject obj = params;
            StringBuilder sb = new StringBuilder();
            // Fragments are joined in a fixed order: location, nbest, domain, dlg_domain,
            // lbs_city, 2-pass, pinyin, then VAD entries. Example: domain "music" and nbest 2 give
            // nbest="2";domain="music";
            if (this.locationEnv != null) {
                sb.append(locationEnv);
            }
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
            if (this.sem2passEnv != null) {
                sb.append(sem2passEnv);
            }
            // Fragments are joined in a fixed order: location, nbest, domain, dlg_domain,
            // lbs_city, 2-pass, pinyin, then VAD entries. Example: domain "music" and nbest 2 give
            // nbest="2";domain="music";
            if (usePinyin) {
                // Like the 2-pass fragment, this value is not quoted.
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

            DeviceInfo.put(obj, "env", sb.toString());
        }

        // A fresh object each call, so a contextId cleared to empty disappears from the request.
        JSONObject sdsExpand = new JSONObject();
        DeviceInfo.put(sdsExpand, "prevdomain", prevDomain);
        DeviceInfo.put(sdsExpand, "lastServiceType", lastServiceType);
        if (!TextUtils.isEmpty(contextId)) {
            DeviceInfo.put(sdsExpand, "contextId", contextId);
        }
        DeviceInfo.put(params, "sdsExpand", sdsExpand);

        // Only adds the key; clearing the word later does not remove a value written by an earlier
        // call.
        if (!TextUtils.isEmpty(wakeupWord)) {
            DeviceInfo.put(params, "wakeupWord", wakeupWord);
        }

        JSONArray commonWakeUpWordsArray = null;
        // Null or empty arrays add nothing; otherwise the words are copied in array order into a
        // new JSONArray.
        if (commonWakeupWords != null && commonWakeupWords.length > 0) {
            commonWakeUpWordsArray = new JSONArray();
            for (String wakeupWord : commonWakeupWords) {
                commonWakeUpWordsArray.put(wakeupWord);
            }
            DeviceInfo.put(params, "commonWakeupWord", commonWakeUpWordsArray);
        }

        if (commonWakeupWordsPinyin != null && commonWakeupWordsPinyin.length > 0) {
            // The same local is reused for the pinyin list; each list is stored under its own key.
            commonWakeUpWordsArray = new JSONArray();
            for (String wakeupWordPinyin : commonWakeupWordsPinyin) {
                commonWakeUpWordsArray.put(wakeupWordPinyin);
            }
            DeviceInfo.put(params, "commonWakeupWordPinyin", commonWakeUpWordsArray);
        }

        JSONArray customWakeUpWordsArray = null;
        if (customWakeupWords != null && customWakeupWords.length > 0) {
            customWakeUpWordsArray = new JSONArray();
            for (String wakeupWord : customWakeupWords) {
                customWakeUpWordsArray.put(wakeupWord);
            }
            DeviceInfo.put(params, "customWakeupWord", customWakeUpWordsArray);
        }
        if (customWakeupWordsPinyin != null && customWakeupWordsPinyin.length > 0) {
            customWakeUpWordsArray = new JSONArray();
            for (String wakeupWordPinyin : customWakeupWordsPinyin) {
                customWakeUpWordsArray.put(wakeupWordPinyin);
            }
            DeviceInfo.put(params, "customWakeupWordPinyin", customWakeUpWordsArray);
        }

        // Returns the superclass's view of params, after the keys above have been written into it.
        return super.getParams();
    }
}
