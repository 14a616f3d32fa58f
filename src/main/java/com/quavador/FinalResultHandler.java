/*
 * Turns a final recognition JSON string into an AIResult marked last and hands it to the inherited
 * callback, replacing the parent's handling so no VAD or wakeup-value state is tracked or changed.
 */
package com.quavador;

import com.quavador.common.AIConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receive the final result
 */
public final class FinalResultHandler extends WakeupResultHandler {

	public FinalResultHandler(WakeupCallback listener) {
		super(listener);
	}

	@Override
	public void handleResult(String asrRetString) {
		try {
			JSONObject bestResObj = new JSONObject(asrRetString);
			String recordId = bestResObj.optString("recordId", "");
			// A missing or non-object "result" makes getJSONObject throw, so the message ends in
			// the catch and no result is sent.
			JSONObject resultObject = bestResObj.getJSONObject("result");
			if(resultObject != null) {
				AIResult result = new AIResult();
				result.setLast(true);
				result.setResultType(AIConstant.AIENGINE_MESSAGE_TYPE_JSON);
				// The whole raw string, not only its "result" part, becomes the payload.
				result.setResultObject(asrRetString);
				result.setTimestamp(System.currentTimeMillis());
				result.setRecordId(recordId);
				if(listener != null) {
					listener.onResult(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
