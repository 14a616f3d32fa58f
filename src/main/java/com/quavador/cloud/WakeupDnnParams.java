/*
 * Configures wake-word detection on the native cn.wakeup core, with the engine flag off and both
 * timeouts at zero. getParams joins the stored words and thresholds into one env string and puts
 * it under "env" before deferring to the superclass.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * SDK唤醒参数类
 * 
 */

public final class WakeupDnnParams extends SpeechParams {

	private String[] words;
	private float[] thresholds;

	/**
	 * 构造函数
	 */
	public WakeupDnnParams() {
		super();
		setEngineParam("native");
		setCoreType("cn.wakeup");
		setEngineFlag(false);
		setTimeoutSec(0);
		setWaitTimeout(0);
		setName("LocalWakeupDnnParams");
	}

	/**
	 * 设置阈值
	 *
	 */
	public final void setThresholds(float[] thresholds) {
		this.thresholds = thresholds;
	}

	/**
	 * 设置唤醒词
	 *
	 */
	public final void setWords(String[] words) {
		this.words = words;
	}

	@Override
	public final JSONObject getParams() {
		JSONObject json = params;

		StringBuilder sb = new StringBuilder();

		// Null or empty arrays are skipped. For example, words {"ni hao","hi"} with thresholds
		// {0.5f,0.6f} give words=ni hao,hi;thresh=0.5,0.6; and the two lengths are not compared
		// here.
		if (words != null && words.length > 0) {
			StringBuilder allWords = new StringBuilder();
			for (int i = 0; i < words.length; ++i) {
				allWords.append(words[i]);
				if (i != words.length - 1) {
					allWords.append(",");
				}
			}

			sb.append("words=" + allWords.toString() + ";");
		}

		if (thresholds != null && thresholds.length > 0) {
			StringBuilder th = new StringBuilder();
			for (int i = 0; i < thresholds.length; ++i) {
				th.append("" + thresholds[i]);
				if (i != thresholds.length - 1) {
					th.append(",");
				}
			}

			sb.append("thresh=" + th + ";");
		}

		DeviceInfo.put(json, "env", sb.toString());

		return super.getParams();
	}

}
