/*
 * Parses one JSON reply string from the recognition service into fields that the getters return.
 * The constructor does all the work: first the top-level session and error fields, then, when a
 * "result" object is present, the recognition text, the n-best lists, the timing values and the
 * optional "post" semantics block. Fields that are not found keep their initial values.
 * getNBestRec works out its answer from the stored n-best list instead of returning a field as it
 * is.
 */
package com.quavador.common;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回结果类，封装了服务器返回的json数据解析
 * 
 */

public class JSONResultParser {
	
	/**
	 * Holds the whole parsed reply; it stays null if the string is not valid JSON, and toString
	 * reads it.
	 */
	private JSONObject json;

	private JSONObject resultJson;
	
	/**
	 * rec, variable and rawRec stay null unless their keys exist, while the other strings here end
	 * up empty when missing.
	 */
	private String rec = null;
	private String variable = null;
	private String rawRec = null;
	private String version = "";
	private String asrVersion = "";
	private String userId = "";
	private String applicationId = "";
	private String sessionId = "";
	private String recordId = "";
	private String audioUrl = "";

	private String error = "";
	private String info = "";
	private String sex = null;
	private String emotion = null;
	private JSONObject sem = null;
	private String input = null;
	
	private String pinyin = "";
	private String[] nbest = null;
	private JSONArray nbestSem = null;
	private JSONObject semantics = null;

	private double conf = -1;
	private double rtf = -1;

	private double[] nbestConf = null;
	private int wavtime = -1;
	private int systime = -1;
	
	private int errId = -1;
	/**
	 * Starts at 1 and is set from the top-level eof, then overwritten by result.eof when that key
	 * exists.
	 */
	private int eof = 1;

    /**
     * 是否forceout标志位
     */
	private int forceout = 0;
 
	/**
	 * 是否慢说标志位
     */
	private int viteVad = 0;
	
	/**
	 * Constructor
	 * @param result
	 */
	public JSONResultParser(String result) {
		// Every field is filled in order inside one try block. A JSONException part way through,
		// such as a non-numeric nbest_conf entry, leaves all later fields at their initial values.
		try {
			json = new JSONObject(result);
			version = json.optString("version");
			applicationId = json.optString("applicationId");
			userId = json.optString("userId");
			sessionId = json.optString("sessionId");
			recordId = json.optString("recordId");
			audioUrl = json.optString("audioUrl");
			errId = json.optInt("errId", -1);
			error = json.optString("error");
			info = json.optString("info");
			eof = json.optInt("eof", 1);
			if (json.has("result")) {
				// getJSONObject throws when result is not an object, and the catch below absorbs
				// that.
				resultJson = json.getJSONObject("result");
				if (resultJson == null) {
					return;
				}
				if (resultJson.has("rec")) {
					rawRec = resultJson.optString("rec", null);
					// rec has its spaces removed while rawRec keeps them; for example, "打 开 灯"
					// gives rec "打开灯".
					rec = rawRec == null ? rawRec : rawRec.replaceAll(" ", "");
				}
				pinyin = resultJson.optString("pinyin");
				if (resultJson.has("var")) {
					variable = resultJson.optString("var");
				}
				if (resultJson.has("eof")) {
					eof = resultJson.optInt("eof",1);
				}
		        JSONArray nbestArray = resultJson.optJSONArray("nbest");
				if (null!=nbestArray && 0<nbestArray.length()) {
					nbest = new String[nbestArray.length()];
					for (int i = 0; i < nbestArray.length(); i++) {
						nbest[i] = nbestArray.getString(i);
					}
				}
				
				// nbest_conf is copied on its own, and its length is not checked against the
				// n-best list.
				JSONArray confArray = resultJson.optJSONArray("nbest_conf");
				if(null!=confArray && 0<confArray.length()){
					nbestConf = new double[confArray.length()];
					for(int i = 0; i < confArray.length(); ++i){
						nbestConf[i] = confArray.getDouble(i);
					}
				}
				
				// conf keeps -1 when missing. systime, wavtime, forceout and vite_vad fall back to
				// 0, and RTF to NaN, because these opt calls pass no default. Without a result
				// object, wavtime and systime stay -1.
				conf = resultJson.optDouble("conf",-1);
				asrVersion = resultJson.optString("version");
				systime = resultJson.optInt("systime");
				wavtime = resultJson.optInt("wavtime");
				forceout = resultJson.optInt("forceout");
                rtf = resultJson.optDouble("RTF");
                viteVad = resultJson.optInt("vite_vad");

                JSONObject post = resultJson.optJSONObject("post");
				// Without a post block, nbestSem, sem, emotion and sex all stay null.
				if(null!=post){
					nbestSem = post.optJSONArray("nbest_sem");
					sem = post.optJSONObject("sem");
					emotion = post.optString("emotion",null);
					sex = post.optString("sex",null);
				}
				
				semantics = resultJson.optJSONObject("semantics");
				
				// input stays null when absent, because optString gets a null default.
				input = resultJson.optString("input", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Get JSON Object result
	 * @return JSONObject
	 */
	public JSONObject getJSON(){
		return json;
	}


    /**
     * Returns the same object as getResult.
     */
    public JSONObject getResultJSON(){
        return resultJson;
    }
	
	/**
	 * 获取原始返回
	 * @return String
	 */
	public String getRawRec() {
		return rawRec;
	}

	/**
	 * 获取去掉空格的返回结果
	 * @return
	 */
	public String getRec() {
		return rec;
	}

    /**
     * Get var
     * @return String
     */
    public String getVar() {
        return variable;
    }
	
	/**
	 * n-best decode result 
	 * @return String[]
	 */ 
	public String[] getNBestRec() {
		String[] result;
		// Duplicates are dropped and first-seen order is kept; for example, [a, b, a] returns [a,
		// b]. With no n-best list the answer is a one-element array holding rec, which may be
		// null.
		if(null!=nbest && 0<nbest.length) {
			List<String> list = new LinkedList<String>();
			for(String one:nbest) {
				if(!list.contains(one)) {
					list.add(one);
				}
			}
			result = list.toArray(new String[list.size()]);
		} else {
			result = new String[]{rec};
		}
		
		return result;
	}

	/**
	 * 服务端返回的rec置信度，默认为-1
	 * @return confidence of rec
	 */
	public double getConf() {
		return this.conf;
	}

	/**
	 * 服务端返回的nbest rec的排序权重，默认为null
	 * @return
	 */
	public double[] getNbestconf(){
		// Returns the stored array itself, which is null when nbest_conf was absent or empty.
		return this.nbestConf;
	}
	
	/**
	 * Get Pin Yin
	 * 
	 * @return the rawPinYin
	 */
	public String getPinyin() {
		return pinyin;
	}

	/**
	 * Get version
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

    /**
	 * Get asr_version
     * @return asr_version
     */
	public String getAsr_version() {
		return asrVersion;
	}

    /**
	 * 服务端会话eof
     * @return eof
     */
	public int getEof() {
		return eof;
	}

	/**
	 * Get User id
	 * @return userId
     */
	public String getUserId() {
		return userId;
	}

	/**
	 * Get App id
	 * @return applicationId
     */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * Get session id
	 * @return sessionId
     */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 服务端会话recordId
	 * @return recordId
     */
	public String getRecordId() {
		return recordId;
	}
	
	/**
	 * Get duration of the sound(if any)
	 * @return int duration
     */
	public int getWavtime() {
		return wavtime;
	}

	/**
	 * Get processing system time 
	 * @return int systime
	 */
	public int getSystime() {
		return systime;
	}

	/**
	 * 服务端的实时率
	 * @return
	 */
	public double getRtf(){
		return rtf;
	}

	/**
	 * 服务端会话audioUrl
	 * @return audioUrl
     */
	public String getAudioUrl() {
		return audioUrl;
	}

    /**
	 * 服务端会话errId 错误号
     * @return errId
     */
	public int getErrId() {
		return errId;
	}

	/**
	 * 服务端会话error 错误描述
	 * @return
     */
	public String getError() {
		return error;
	}

	/**
	 * 服务端会话info 服务端信息
	 * @return
     */
	public String getInfo() {
		return info;
	}

	/**
	 * 服务端说话人性别
	 * @return 服务端说话人性别
     */
	public String getSex() {
		return sex;
	}

	/**
	 * 服务端返回的说话人情绪
	 * @return 服务端说话人情绪
     */
	public String getEmotion() {
		return emotion;
	}

	/**
	 * Get 语义服务 sem
	 * @return JSONObject
     */
	public JSONObject getSem(){
		return sem;
	}

	/**
	 * Get force out result
	 * @return force out result
     */
	public int getForceout() {
		return forceout;
	}

    /**
	 * 是否慢说
     * @return vite_vad
     */
	public int getViteVad() {
		return viteVad;
	}
	
	public JSONArray getNbestSem(){
		return nbestSem;
	}
	
	public JSONObject getSemantics(){
		return semantics;
	}

	public JSONObject getResult() {
		return resultJson;
	}

	public String getInput() {
		return input;
	}

	@Override
	public String toString() {
		return json.toString();
	}
	
	public static void main(String[] args) {
		
	}

}
