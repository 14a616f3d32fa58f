/*
 * Routes each JSON wakeup or recognition message by the keys inside its "result" object. Messages
 * with both "vad_status" and "wakeupValue" go to a WakeupResultHandler, whose VAD start, VAD end
 * and result callbacks are relayed to the WakeupListener. Messages with "rec" or "input" instead
 * become an AIResult passed straight to onFinalResult. Messages with neither, and unparsable ones,
 * produce no callback.
 */
package com.quavador;

import com.quavador.common.AIConstant;
import com.quavador.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class WakeupEngine {

	WakeupListener listener;
	private WakeupResultHandler wakeupHandler;

	public WakeupEngine(WakeupListener listener) {
		this.listener = listener;
		wakeupHandler = new WakeupResultHandler(new WakeupCallback() {

			@Override
			public void onWakeupVadStart() {
				// Each callback reads the listener field when it fires, so a later change to that
				// field takes effect, and a null listener drops the event.
				if(WakeupEngine.this.listener != null) {
					WakeupEngine.this.listener.onWakeupStart();
				}
			}

			@Override
			public void onWakeupVadEnd(int wakeupValue) {
				if(WakeupEngine.this.listener != null) {
					WakeupEngine.this.listener.onWakeupEnd(wakeupValue);
				}
			}

			@Override
			public void onResult(AIResult result) {
				if(WakeupEngine.this.listener != null) {
					WakeupEngine.this.listener.onResult(result);
				}
			}
		});
	}

	public void handleWakeupResult(String wakeupAsrRetString) {
		try {
			JSONObject bestResObj = new JSONObject(wakeupAsrRetString);
			Logger.d("TAG", "wakeupAsrRetString:" + wakeupAsrRetString);
			String recordId = bestResObj.optString("recordId", "");
			JSONObject resultObject = bestResObj.getJSONObject("result");
			if (resultObject != null) {
				int eof = resultObject.optInt("eof");
				// Both keys send the message to the handler even if "rec" or "input" are present
				// as well.
				if(resultObject.has("vad_status") && resultObject.has("wakeupValue")) {
					//可能只有Wakeup结果，也可能只有ASR结果，也可能有Wakeup+ASR
					wakeupHandler.handleResult(wakeupAsrRetString);
				}else if ((resultObject.has("rec") || resultObject.has("input")) && listener != null) {
					//only asr result
					AIResult result = new AIResult();
					// Only eof equal to 1 marks the result last; a missing eof reads as 0 through
					// optInt, so the result is not last.
					result.setLast(eof == 1);
					result.setRecordId(recordId);
					result.setResultObject(wakeupAsrRetString);
					result.setResultType(AIConstant.AIENGINE_MESSAGE_TYPE_JSON);
					result.setTimestamp(System.currentTimeMillis());
					listener.onFinalResult(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface WakeupListener {
		void onResult(AIResult result);
		void onFinalResult(AIResult result);
		void onWakeupStart();
		void onWakeupEnd(int resultCode);
	}

}
