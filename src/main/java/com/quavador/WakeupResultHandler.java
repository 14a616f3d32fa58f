/*
 * Turns a stream of JSON results into callbacks through a small VAD state machine. A vad_status of
 * 1 while ended fires onWakeupVadStart and re-arms the result; a vad_status of 2 while started
 * fires onWakeupVadEnd with the wakeup value. Separately, the first message with a wakeupValue of
 * 4 or more is sent once through onResult, and no further one is sent until the next VAD start.
 * The vadStatus and wakeupResultSent fields carry this state between calls, and no lock guards
 * them.
 */
package com.quavador;

import com.quavador.common.AIConstant;
import com.quavador.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeupResultHandler {

	WakeupCallback listener;
	private int vadStatus = 0; //0 - vad end; 1 - vad start
	private boolean wakeupResultSent = false;
	
	public WakeupResultHandler(WakeupCallback listener) {
		this.listener = listener;
	}
	
	public void handleResult(String string) {
		try {
			JSONObject bestResObj = new JSONObject(string);
			String recordId = bestResObj.optString("recordId", "");
			JSONObject resultObject = bestResObj.getJSONObject("result");
			if(resultObject != null) {
				int currentVadStatus = resultObject.optInt("vad_status");
				// A missing wakeupValue defaults to 3, one below the threshold of 4 checked
				// further down, so it never triggers a result.
				int wakeupValue = resultObject.optInt("wakeupValue", 3);
				int eof = resultObject.optInt("eof", -1);
				if(currentVadStatus == 1) {
					Logger.d("", "callback: vadstatus:" + currentVadStatus);
					if(vadStatus == 0) {
						Logger.d("", "callback: mVadstatus" + vadStatus);
						vadStatus = 1;
						wakeupResultSent = false;
						if(listener != null) {
							Logger.d("", "callback: onWakeupVadStart");
							listener.onWakeupVadStart();
						}
					}
				}else if(currentVadStatus == 2) {
					Logger.d("", "callback: vadstatus:" + currentVadStatus);
					if(vadStatus == 1) {
						Logger.d("", "callback: mVadstatus" + vadStatus);
						vadStatus = 0;
						if(listener != null) {
							Logger.d("", "callback: onWakeupVadEnd");
							listener.onWakeupVadEnd(wakeupValue);
						}
					}
				}
				Logger.d("", "callback:mVadStatus:" + vadStatus);
				Logger.d("callback:", "callback:wakeupValue:" + wakeupValue);
				Logger.d("callback:", "callback:vadStatus:" + currentVadStatus);
				Logger.d("callback:", "callback:isWakeupRet:" + wakeupResultSent);
				Logger.d("", "callback:eof:" + eof);
				
				if(wakeupValue >= 4 && !wakeupResultSent) {
					wakeupResultSent = true;
					// Resetting to ended means a following vad_status of 2 fires no onWakeupVadEnd
					// for this utterance.
					vadStatus = 0;
					AIResult result = new AIResult();
					// With eof present, last means eof is 1; when eof is absent (-1) the test
					// wakeupValue > 3 always holds inside this branch, so the result is last.
					result.setLast( eof != -1 ? eof == 1 : wakeupValue > 3);
					result.setResultType(AIConstant.AIENGINE_MESSAGE_TYPE_JSON);
					result.setResultObject(string);
					result.setTimestamp(System.currentTimeMillis());
					result.setRecordId(recordId);
					if(listener != null) {
						listener.onResult(result);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public interface WakeupCallback {
		void onWakeupVadStart();
		void onWakeupVadEnd(int resultCode);
		void onResult(AIResult result);
	}
	
}
