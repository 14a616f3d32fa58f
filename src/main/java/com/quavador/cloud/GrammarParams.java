/*
 * Carries an EBNF grammar string and an output path for the native cn.gram core and is created
 * disabled; both values reach the inherited params JSON only when getParams runs.
 */
package com.quavador.cloud;

import android.text.TextUtils;

import com.quavador.DeviceInfo;
import com.quavador.common.Logger;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * 语法编译模块参数
 * 
 */

public final class GrammarParams extends SpeechParams {

	private String ebnf;
	private String outputPath;

	public GrammarParams() {
		super();
		setCoreType("cn.gram");
		setEngineParam("native");
		setName("LocalGrammarParams");
		setEnabled(false);
	}

	public final String getOutputPath() {
		return outputPath;
	}

	/**
	 * 语法编译产物存放路径
	 * 
	 */
	public final void setOutputPath(String outputPath) {
		// A null or empty path is logged and ignored, and the earlier value is kept; setEbnf
		// applies the same rule to the grammar text.
		if (TextUtils.isEmpty(outputPath)) {
			Logger.d("LocalGrammarParams", "Invalid outputPath");
			return;
		}
		this.outputPath = outputPath;
	}

	/**
	 * 设置ebnf字符串
	 * 
	 */
	public final void setEbnf(String ebnf) {
		if (TextUtils.isEmpty(ebnf)) {
			Logger.d("LocalGrammarParams", "Invalid ebnf");
			return;
		}
		this.ebnf = ebnf;
	}

	@Override
	public final JSONObject getParams() {
		DeviceInfo.put(params, "outputPath", outputPath);
		DeviceInfo.put(params, "ebnf", ebnf);
		return super.getParams();
	}

}
