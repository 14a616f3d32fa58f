/*
 * Builds the echo-processing configuration as one JSON object. Only the wave path can be set; the
 * other values are fixed defaults. type and recChannel are read from the global
 * EchoConfig.echoChannels and AIConstant.REC_CHANNEL each time toJson runs.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;
import com.quavador.EchoConfig;
import com.quavador.common.AIConstant;

import org.json.JSONObject;

public final class EchoParams {
	private JSONObject params = new JSONObject();

	private int frameLen = 512;
	private int backN = 50;
	private int time = 500;
	private int filterLen = 2048;
	private int overlayTime = 2000;
	private String wavePath;

	public final void setWavePath(String wavePath) {
		this.wavePath = wavePath;
	}

	public final JSONObject toJson() {
		DeviceInfo.put(params, "type", EchoConfig.echoChannels);
		DeviceInfo.put(params, "wavePath", wavePath);
		DeviceInfo.put(params, "backN", backN);
		DeviceInfo.put(params, "filterLen", filterLen);
		DeviceInfo.put(params, "frameLen", frameLen);
		DeviceInfo.put(params, "time", time);
		DeviceInfo.put(params, "overlayTime", overlayTime);
		DeviceInfo.put(params, "recChannel", AIConstant.REC_CHANNEL);
		// The same params instance is refilled and returned on each call, so every caller shares
		// one object.
		return params;
	}

	@Override
	public final String toString() {
		return toJson().toString();
	}
}
