/*
 * Implemented by each configuration class that returns its settings as a JSONObject.
 */
package com.quavador.config;

import org.json.JSONObject;

public interface JsonSerializable {
	/**
	 * 返回json格式的参数
	 * 
	 * @return json格式的参数
	 */
	JSONObject toJson();
}
