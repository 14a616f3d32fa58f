/*
 * Holds the settings for the native speech engine and turns them into one JSON string through
 * toString. Setters only store values. Each toString call runs buildJson, which writes the fixed
 * keys and then adds the optional native, vad, cloud, prof, upload and echo sections, each chosen
 * by its flag. buildJson has side effects: a non-null nativeConfig turns cloudEnabled off for
 * good, and the upload section creates uploadDir when that folder is missing. profEnabled comes
 * from EchoConfig.streamEnabled unless setPartnerKey matches its key.
 */
package com.quavador;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.JsonSerializable;
import com.quavador.vad.VadConfig;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AIConfig {
	private Context context;
	// native engine的配置
	private JsonSerializable nativeConfig = null;
	/**
	 * Null means buildJson writes no "vad" section and isVadEnabled returns false.
	 */
	private VadConfig vad;
	private String appKey = "";
	private String secretKey = "";
	private String serialNumber = "";
	private ProvisionFileManager provisionHelper;
	private String luaPath = "";
	private String scriptName = "aiengine.lub";

	// upload配置
	private boolean uploadEnabled = false;
	/**
	 * uploadJson creates this folder when it is missing, each time the upload section is built.
	 */
	private String uploadDir = "/sdcard/voicesdk/";
	private String uploadServer = "http://log.voicesdk.example/bus";
	/**
	 * Equals 104857600 and is written as "tmpdirMaxSize"; it still fits in an int.
	 */
	private int uploadMaxSize = 100 * 1024 * 1024;
	private int uploadInterval = 1000;
	private int uploadQueueSize = 200;
	private boolean wakeupEnabled = false;// 是否上传唤醒数据

	/**
	 * setPartnerKey, which the constructor calls, can reassign this.
	 */
	private boolean profEnabled = EchoConfig.streamEnabled;
	private String profOutput = "";

	// cloud配置
	private boolean cloudEnabled = true;
	/**
	 * Passed through as the "server" string with no parsing, so the comma-separated list is left
	 * to the native side.
	 */
	private String cloudServers = "ws://s.api.voicesdk.example:1028,ws://s.api.voicesdk.example:80";
	/**
	 * Each row needs at least two entries: row[0] becomes a key and row[1] its value in
	 * "defaultIp". A null or empty array leaves the key out.
	 */
	private String[][] defaultIps = null;
	private int connectTimeout = 5;// 连接超时，云端连接建立的超时时间
	private int serverTimeout = 60;// server超时，收取第一包数据的超时时间
	private int sendTimeout = 20;// 云端发送超时，组包数据发送的超时时间s（单个包的传输就不算超时了）
	private int recvTimeout = 20;// 接收云端结果的超时时间

	// 回声消除
	private String provisionDir = "";

	private String echoCfgFile = "";
	private String echoWavPath = "";
	private boolean echoEnabled = false;
	/**
	 * extraParams, extraArgs and sessionTag are only stored for their getters; buildJson never
	 * writes them.
	 */
	private Map<String,String> extraParams;

	private String[] extraArgs;
	private String sessionTag;

	/**
	 * Uses a null context and echo enabled. With a null context, the partner-key branch of
	 * setPartnerKey would leave profOutput empty.
	 */
	public AIConfig(boolean useVadLua) {
		this(null, useVadLua, true);
	}

	public AIConfig(Context context, boolean useVadLua, boolean enable) {
		this.context = context;
		// VAD is kept only when a resource name exists. Otherwise vad stays null until setVadMode,
		// setVadModelPath or setVadConfigPath creates it disabled.
		if (useVadLua) {
			// 只有存在vad资源时才保留vad配置
			VadConfig vadConfig = new VadConfig();
			if (!TextUtils.isEmpty(vadConfig.getResName())) {
				vad = vadConfig;
				vad.setEnable(1);
			} else {
				// The rejected config is disabled but never stored, so vad stays null.
				vadConfig.setEnable(0);
			}
		}
		echoEnabled = enable;

		// A null key never matches, so this only resets profEnabled to EchoConfig.streamEnabled.
		setPartnerKey(null);

		// Must exist before toString, because buildJson asks it for the provision path.
		provisionHelper = new ProvisionFileManager();
	}

	/**
	 * buildJson calls this only when profEnabled is true, so "enable" is 1 whenever the section
	 * appears.
	 */
	private JSONObject profJson() {
		JSONObject prof = new JSONObject();
		DeviceInfo.putJson(prof, "enable", profEnabled ? 1 : 0);
		DeviceInfo.putJson(prof, "output", profOutput);
		return prof;
	}

	/**
	 * Called only when uploadEnabled is true. The result of mkdirs is ignored, so the path is
	 * written even if the folder could not be made.
	 */
	private JSONObject uploadJson() {
		JSONObject upload = new JSONObject();
		DeviceInfo.putJson(upload, "enable", uploadEnabled ? 1 : 0);
		File file = new File(uploadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		DeviceInfo.putJson(upload, "tmpdir", uploadDir);
		DeviceInfo.putJson(upload, "tmpdirMaxSize", uploadMaxSize);
		DeviceInfo.putJson(upload, "server", uploadServer);
		DeviceInfo.putJson(upload, "interval", uploadInterval);
		DeviceInfo.putJson(upload, "wakeupEnable", wakeupEnabled ? 1 : 0);
		DeviceInfo.putJson(upload, "queueSize", uploadQueueSize);
		return upload;
	}

	/**
	 * Example: defaultIps {{"a","b"},{"a","c"}} gives "defaultIp":{"a":"c"}, because a later row
	 * with the same key replaces the earlier one. A row whose put throws is skipped and the rest
	 * are still added.
	 */
	private JSONObject cloudJson() {
		JSONObject cloud = new JSONObject();
		DeviceInfo.putJson(cloud, "server", cloudServers);
		if (null != defaultIps && defaultIps.length > 0) {
			JSONObject ips = new JSONObject();
			for (String[] ip : defaultIps) {
				try {
					ips.put(ip[0], ip[1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			DeviceInfo.putJson(cloud, "defaultIp", ips);
		}
		DeviceInfo.putJson(cloud, "serverTimeout", serverTimeout);
		DeviceInfo.putJson(cloud, "connectTimeout", connectTimeout);

		DeviceInfo.putJson(cloud, "sendTimeout", sendTimeout);
		DeviceInfo.putJson(cloud, "recvTimeout", recvTimeout);
		return cloud;
	}

	/**
	 * Emitted only when AIConstant.NEW_ECHO_ENABLE is true, so "enable" is 1 here. playGain is
	 * left out when it is 0, and wavPath is left out when it is empty.
	 */
	private JSONObject echoJson() {
		JSONObject echoJson = new JSONObject();
		DeviceInfo.putJson(echoJson, "enable", AIConstant.NEW_ECHO_ENABLE ? 1 : 0);
		DeviceInfo.putJson(echoJson, "actCfgFile", echoCfgFile);
		if (AIConstant.playGain != 0) {
			DeviceInfo.putJson(echoJson, "playGain", AIConstant.playGain);
		}
		DeviceInfo.putJson(echoJson, "isBin", AIConstant.ECHO_IS_BIN);
		DeviceInfo.putJson(echoJson, "frameLen", AIConstant.FRAME_LEN);
		if (!TextUtils.isEmpty(echoWavPath)) {
			DeviceInfo.putJson(echoJson, "wavPath", echoWavPath);
		}
		DeviceInfo.putJson(echoJson, "recChannel", AIConstant.REC_CHANNEL);
		return echoJson;
	}

	/**
	 * 设置回声消除资源文件路径
	 */
	public final void setEchoCfgFile(String echoCfgFile) {
		this.echoCfgFile = echoCfgFile;
	}

	/**
	 * 设置回声消除的 wavPath
	 */
	public final void setEchoWavPath(String echoWavPath) {
		this.echoWavPath = echoWavPath;
	}

	/**
	 * 拷贝回声消除配置文件到资源目录
	 */
	public final synchronized int copyEchoConfig(Context context) {
		// echoCfgFile is set to the resource-dir path whatever copyResource returns, so callers
		// must check the returned code themselves.
		int result = Util.copyResource(context, AIConstant.ECHO_CFG_FILE);
		echoCfgFile = Util.getResourceDir(context) + File.separator
				+ AIConstant.ECHO_CFG_FILE;
		return result;
	}

	/**
	 * Builds a new JSONObject on every call. The fixed keys come first, then each optional section
	 * is added only when its condition holds.
	 */
	private JSONObject buildJson() {
		JSONObject configJson = new JSONObject();
		DeviceInfo.putJson(configJson, "appKey", appKey);
		DeviceInfo.putJson(configJson, "secretKey", secretKey);
		// provisionDir must not be null, since equals is called on it. Example: dir "/d" and file
		// name "p" give "/d/p" on a '/' separator system. An empty dir falls back to the helper's
		// own path.
		if (provisionDir.equals("")) {
			DeviceInfo.putJson(configJson, "provision",
					provisionHelper.getProvisionFilePath(context));
		} else {
			DeviceInfo.putJson(configJson, "provision",
					provisionDir + File.separator + provisionHelper.getFileName());
		}
		DeviceInfo.putJson(configJson, "serialNumber", serialNumber);
		DeviceInfo.putJson(configJson, "luaPath", luaPath);
		if (null != nativeConfig) {
			// This change persists in the object, so after a native config has been set, later
			// toString calls omit "cloud" even if nativeConfig is cleared again.
			cloudEnabled = false;
		}
		if (null != nativeConfig) {
			DeviceInfo.putJson(configJson, "native", nativeConfig.toJson());
		}
		if (null != vad) {
			DeviceInfo.putJson(configJson, "vad", vad.toJson());
		}
		if (cloudEnabled) {
			DeviceInfo.putJson(configJson, "cloud", cloudJson());
		}
		if (profEnabled) {
			DeviceInfo.putJson(configJson, "prof", profJson());
		}
		if (uploadEnabled) {
			DeviceInfo.putJson(configJson, "upload", uploadJson());
		}
		// The echo section needs both the global switch and this instance's flag from the
		// constructor.
		if (AIConstant.NEW_ECHO_ENABLE && echoEnabled) {
			DeviceInfo.putJson(configJson, "echo", echoJson());
		}
		return configJson;
	}

	// 解析为json字符串
	@Override
	public final String toString() {
		return buildJson().toString();
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	public final void setLuaPath(String luaPath) {
		this.luaPath = luaPath;
	}

	public final void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public final String getScriptName() {
		return scriptName;
	}

	/**
	 * On a match, profiling turns on. With a context, output goes to aiengine.log in the external
	 * cache dir and file logging starts; without one, output is "". A non-match only resets
	 * profEnabled and leaves profOutput and Logger as they were.
	 */
	public final void setPartnerKey(String partnerKey) {
		if (TextUtils.equals(partnerKey, "<partner-key>")) {
			profEnabled = true;
			if (context == null) {
				profOutput = "";
			} else {
				profOutput = Util.getExternalCacheDir(context)
						+ File.separator + "aiengine.log";
				Logger.fileLogEnabled = true;
				Logger.initFileLog(context, "android.log");
			}
		} else {
			profEnabled = EchoConfig.streamEnabled;
		}
	}

	public final void disableCloud() {
		cloudEnabled = false;
	}

	public final VadConfig getVad() {
		return vad;
	}

	/**
	 * Creates the VadConfig lazily and disabled, so the VAD setters below never enable VAD by
	 * themselves; call setVadEnabled(true) afterwards.
	 */
	private VadConfig ensureVad() {
		if (null == vad) {
			vad = new VadConfig();
			vad.setEnable(0);
		}
		return vad;
	}

	public final void setVadMode(int pauseTime) {
		// The pause time is the only value this "mode" setter changes.
		ensureVad().setPauseTime(pauseTime);
	}

	public final void setVadModelPath(String modelPath) {
		ensureVad().setResName(modelPath);
	}

	public final void setVadConfigPath(String configPath) {
		// The given path is stored as the VadConfig wav path.
		ensureVad().setWavPath(configPath);
	}

	public final void setNativeConfig(JsonSerializable nativeConfig) {
		this.nativeConfig = nativeConfig;
	}

	public final void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public final void setServerTimeout(int serverTimeout) {
		this.serverTimeout = serverTimeout;
	}

	/**
	 * 设置 appKey
	 */
	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * 设置产品密钥
	 */
	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public final ProvisionFileManager getProvisionHelper() {
		return provisionHelper;
	}

	/**
	 * 设置序列号
	 */
	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * vad 开关 true：要使用vad 功能 false ： 不是用vad功能
	 */
	public final void setVadEnabled(boolean enabled) {
		// This is a no-op while vad is null, and isVadEnabled then stays false.
		if (null != vad) {
			vad.setEnable(enabled ? 1 : 0);
		}
	}

	public final boolean isVadEnabled() {
		return null != vad && vad.getEnable() == 1;
	}

	public final String getCloudServers() {
		return cloudServers;
	}

	/**
	 * 设置 url
	 */
	public final void setCloudServers(String cloudServers) {
		this.cloudServers = cloudServers;
	}

	public final void setDefaultIps(String[][] ips) {
		// Keeps the caller's array itself, so changes the caller makes later show up in the next
		// toString.
		this.defaultIps = ips;
	}

	/**
	 * 上传数据开关 true打开，默认关闭
	 */
	public final void setUploadEnabled(boolean uploadEnabled) {
		this.uploadEnabled = uploadEnabled;
	}

	/**
	 * 上传唤醒数据开关true,默认不打开
	 */
	public final void setWakeupEnabled(boolean wakeupEnabled) {
		this.wakeupEnabled = wakeupEnabled;
	}

	/**
	 * 设置数据缓存文件夹
	 */
	public final void setUploadDir(String uploadDir) {
		this.uploadDir = uploadDir;
	}

	/**
	 * 设置数据上传的服务器地址
	 */
	public final void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	/**
	 * 上传队列的大小 默认200
	 */
	public final void setUploadQueueSize(int uploadQueueSize) {
		this.uploadQueueSize = uploadQueueSize;
	}

	/**
	 * 设置上传文件缓存目录的最大大小
	 */
	public final void setUploadMaxSize(int uploadMaxSize) {
		this.uploadMaxSize = uploadMaxSize;
	}

	/**
	 * 设置轮询上传队列的时间
	 */
	public final void setUploadInterval(int uploadInterval) {
		this.uploadInterval = uploadInterval;
	}

	/**
	 * 设置开发者参数
	 */
	public final void setExtraArgs(String[] extraArgs) {
		this.extraArgs = extraArgs;
	}

	public final String[] getExtraArgs() {
		return extraArgs;
	}

	/**
	 * 设置云端额外参数
     */
	public final void setExtraParams(Map<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	public final Map<String, String> getExtraParams() {
		return extraParams;
	}

	/**
	 * 设置 session 首标
	 */
	public final void setSessionTag(String sessionTag) {
		this.sessionTag = sessionTag;
	}

	public final String getSessionTag() {
		return sessionTag;
	}

	/**
	 * 设置授权文件所在目录
	 */
	public final void setProvisionDir(String dir) {
		this.provisionDir = dir;
	}

	public final String getProvisionDir() {
		return provisionDir;
	}
}
