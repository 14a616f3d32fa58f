/*
 * Holds speech synthesis settings, extends TtsEngineBase and starts on the native engine with the
 * Chinese core cn.sent.syn. Setters only store fields; getParams copies rate, margins, volume and
 * texts into the inherited params JSON and then defers to the superclass. setLanguage switches
 * between the Chinese and English cores, and isAvailable always reports true.
 */
package com.quavador.cloud;

import android.text.TextUtils;

import com.quavador.DeviceInfo;
import com.quavador.common.AIConstant;
import com.quavador.tts.TtsEngineBase;

import org.json.JSONObject;

/**
 * tts参数类
 * 
 */
public final class TtsParams extends TtsEngineBase {

	private String refText;
	private int leftMargin = 20;
	private int rightMargin = 20;
	private int speechVolume = 50;
	private boolean useSsml = false;
	private String refTextXml = "";
	private float speechRate = 1.0f;

	public TtsParams() {
		super();
		setEngineParam("native");
		// 默认中文
		setCoreType("cn.sent.syn");
		// 默认1.0
		speechRate = 1.0f;
		setName("LocalTTSParams");
	}

	/**
	 * 获取语速
	 * 
	 * @return
	 */
	public final float getSpeechRate() {
		return speechRate;
	}

	/**
	 * 用于设置播放语速
	 *
	 */
	public final void setSpeechRate(float speechRate) {
		this.speechRate = speechRate;
	}

	/**
	 * 是否使用ssml
	 *
	 */
	public final void setUseSsml(boolean useSsml) {
		this.useSsml = useSsml;
	}

	/**
	 * 用于设置播放音量
	 *
	 */
	public final void setSpeechVolume(int speechVolume) {
		this.speechVolume = speechVolume;
	}

	@Override
	public final String getVoiceName() {
		// The voice name reported here is the refText value, which is null until setRefText is
		// called.
		return refText;
	}

	/**
	 *
	 * 设置refText
	 */
	public final void setRefText(String refText) {
		this.refText = refText;
	}

	/**
	 * 设置refTextXml
	 *
	 */
	public final void setRefTextXml(String refTextXml) {
		this.refTextXml = refTextXml;
	}

	/**
	 * 左边界
	 *
	 * @param leftMargin
	 */
	public final void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	/**
	 * 右边界
	 *
	 * @param rightMargin
	 */
	public final void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	/**
	 * 获取右边界
	 * 
	 * @return
	 */
	public final int getRightMargin() {
		return this.rightMargin;
	}

	/**
	 * 获取左边界
	 * 
	 * @return
	 */
	public final int getLeftMargin() {
		return this.leftMargin;
	}

	/**
	 * 设置语言 0 中文 1 英文
	 * 
	 * @param language
	 */
	public final void setLanguage(int language) {
		switch (language) {
		// Any value other than CN_TTS or EN_TTS falls back to the Chinese core; for example,
		// language 5 selects cn.sent.syn.
		case AIConstant.CN_TTS:
			setCoreType("cn.sent.syn");
			break;
		case AIConstant.EN_TTS:
			setCoreType("en.syn");
			break;
		default:
			setCoreType("cn.sent.syn");
			break;
		}
	}

	@Override
	public final JSONObject getParams() {
		DeviceInfo.put(params, "speechRate", speechRate);
		// useSSML is written only while the flag is set, and refTextXml only when it is non-empty,
		// so the default empty text is never added.
		if (useSsml) {
			DeviceInfo.put(params, "useSSML", useSsml ? 1 : 0);
		}
		if (!TextUtils.isEmpty(refTextXml)) {
			DeviceInfo.put(params, "refTextXml", refTextXml);
		}
		// refText, the margins (default 20) and the volume (default 50) are written on every call.
		DeviceInfo.put(params, "refText", refText);
		DeviceInfo.put(params, "leftMargin", leftMargin);
		DeviceInfo.put(params, "rightMargin", rightMargin);
		DeviceInfo.put(params, "speechVolume", speechVolume);
		return super.getParams();
	}
	
	@Override
	public final boolean isAvailable() {
		return true;
	}

}
