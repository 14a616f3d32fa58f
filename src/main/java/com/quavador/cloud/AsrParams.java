/*
 * Collects speech recognition settings on top of SpeechParams; the constructor points them at the
 * native engine with core type cn.asr.rec. There are two kinds of setter. setHyps, setBeam, the id
 * setters, the slot setters and setResName write into the inherited params JSON at once. The
 * boolean, score, nbest and rtMode setters only store fields. getParams turns those fields into
 * one semicolon-separated env string, puts it under "env" and then hands over to the superclass,
 * so field changes take effect only at the next getParams call.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;
import com.quavador.common.AIConstant;
import com.quavador.speech.SpeechParams;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AsrParams extends SpeechParams {
	private int nbest = 0;
	private boolean useXbnfRec = false;
	private boolean useConfDnn = true;
	private boolean usePinyin = false;
	private int rtMode = 0;
	private boolean useForceout = true;
	/**
	 * -1 marks a score as unset: getParams adds confirm_score or cancel_score only for values of 0
	 * or more, so a score of 0.0 is still sent.
	 */
	private float confirmScore = -1;
	private float cancelScore = -1;
	private boolean disableComm = false;

	/**
	 * 构造函数
	 */
	public AsrParams() {
		setEngineParam("native");
		setCoreType("cn.asr.rec");
		setName("LocalASRParams");
	}

	/**
	 *
	 * N-best
	 *
	 */
	public final void setNbest(int nbest) {
		this.nbest = nbest;
	}

	/**
	 *
	 * 设置是否开启Xbnf识别
	 *
	 */
	public final void setUseXbnfRec(boolean useXbnfRec) {
		this.useXbnfRec = useXbnfRec;
	}

	/**
	 * 设置是否启用置信度优化
	 */
	public final void setUseConfDnn(boolean useConfDnn) {
		this.useConfDnn = useConfDnn;
	}

	/*
	 * 设置是否启用拼音
	*/
	public final void setUsePinyin(boolean usePinyin) {
		this.usePinyin = usePinyin;
	}

	/*
	 * 设置hyps
	*/
	public final void setHyps(int hyps) {
		DeviceInfo.put(params, "hyps", hyps);
	}

	/*
	 * 设置beam
	*/
	public final void setBeam(int beam) {
		DeviceInfo.put(params, "beam", beam);
	}

	/**
	 * <p>
	 * 设置辅助识别的xbnf内容的Id
	 * </p>
	 *
	 */
	public final void setGrammarRecordId(String grammarRecordId) {
		DeviceInfo.put(params, "grammarRecordId", grammarRecordId);
	}

	/**
	 * 设置长上下文id，传入的id为此次识别的上文的长上下文id
	 *
	 */
	public final void setContextId(String contextId) {
		DeviceInfo.put(params, "contextId", contextId);
	}

	public final void setSlotName(String[] slotName) {
		// Arrays.asList throws NullPointerException on a null array; the JSON array keeps the
		// order of the given names, and setSlotContent works the same way.
		DeviceInfo.put(params, "slotName", new JSONArray(Arrays.asList(slotName)));
	}

	public final void setSlotContent(String[] slotContent) {
		DeviceInfo.put(params, "slotContent", new JSONArray(Arrays.asList(slotContent)));
	}

	public final void setResName(String resName) {
		DeviceInfo.put(params, "resName", resName);
	}

	@Override
	public final JSONObject getParams() {
		JSONObject json = params;

		// The string is rebuilt on each call, and a repeated call replaces the previous env value
		// instead of adding to it. With defaults it reads
		// use_xbnf_rec=0;use_conf_dnn=1;use_forceout=1;use_pinyin=0;disable_comm=0;
		StringBuilder sb = new StringBuilder();
		// Values outside 1..10 are dropped without notice: nbest=12 adds nothing, while nbest=3
		// adds "nbest=3;".
		if (nbest > 0 && nbest <= 10) {
			sb.append("nbest=" + nbest + ";");
		}
		sb.append("use_xbnf_rec=" + (useXbnfRec ? 1 : 0) + ";");
		sb.append("use_conf_dnn=" + (useConfDnn ? 1 : 0) + ";");
		// 实时rt参数设置,0(关)，1（帧交互），2（VAD断句）
		switch (rtMode) {
		case AIConstant.RT_MODE_OFF:
			break;
		case AIConstant.RT_MODE_FRAME:
			sb.append("use_frame_split= 1;");
			sb.append("use_vad_restart= 0;");
			break;
		case AIConstant.RT_MODE_VAD:
			sb.append("use_frame_split= 1;");
			sb.append("use_vad_restart= 1;");
			break;
		default:
			break;
		}

		if(confirmScore >= 0 ){
			sb.append("confirm_score=" + confirmScore + ";");
		}
		if(cancelScore >= 0){
			sb.append("cancel_score=" + cancelScore + ";");
		}

		sb.append("use_forceout=" + (useForceout ? 1 : 0) + ";");
		sb.append("use_pinyin=" + (usePinyin ? 1 : 0) + ";");
		sb.append("disable_comm=" + (disableComm ? 1 : 0) + ";");

		DeviceInfo.put(json, "env", sb.toString());

		return super.getParams();
	}

	/**
	 * 设置置信度跳转拒绝的阈值
	 */
	public final void setCancelScore(float cancelScore) {
		this.cancelScore = cancelScore;
	}

	/**
	 * 设置置信度跳转确认的阈值
	 */
	public final void setConfirmScore(float confirmScore) {
		this.confirmScore = confirmScore;
	}

	/**
	 * 设置是否启用forceout,默认启用
	 *
	 */
	public final void setUseForceout(boolean useForceout) {
		this.useForceout = useForceout;
	}

	/**
	 * 设置实时 实时模式：
	 * <ul>
	 * <p>
	 * <li>1. RT_MODE_FRAME:帧识别</li>
	 * <li>2. RT_MODE_VAD:VAD断句</li>
	 * </p>
	 * </ul>
	 *
	 */
	public final void setRtMode(int rtMode) {
		this.rtMode = rtMode;
	}

	/**
	 * 设置是否disable comm
	 */
	public final void setDisableComm(boolean isDisable) {
		this.disableComm = isDisable;
	}
}
