/*
 * Wraps one SpeechEngine that mixes local and cloud speech recognition, keeping separate local and
 * cloud AIConfig objects plus local and dialog parameter objects that the setters fill. Setters
 * run first; init then copies keys, partner key and upload flag into both configs, builds native
 * resource paths from the stored bin file names, and starts the engine with a listener adapter.
 * start passes the collected parameters to the engine, and feedData passes audio supplied from
 * outside. The busy flag is shared with the inner adapter, which clears it on errors and last
 * results while turning engine callbacks into AIASRListener calls.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.IMergeRule;
import com.quavador.cloud.AsrParams;
import com.quavador.cloud.CloudDialogParams;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.AsrRecParams;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechEngine;
import com.quavador.speech.SpeechListener;

import java.io.File;

/**
 * 支持云端和本地混合切换的语音识别。
 */
public class AIMixASREngine {
	public static final String TAG = "AIMixASREngine";
	/**
	 * Set by start and cleared by cancel, destroy, any engine error or a result marked last;
	 * stopRecording leaves it unchanged. The inner adapter writes it through its outer reference.
	 */
	boolean busy;
	/**
	 * The net, command-net and recognition resource file names and the two disable flags are read
	 * only by init, which turns them into extra arguments and full paths; destroy clears them.
	 */
	private String netBin;
	private boolean netBinDisabled;
	private String cmdNetBin;
	private boolean cmdNetBinDisabled;
	private String resBin;
	private AIConfig localOptions;
	private AIConfig cloudOptions;
	private SpeechEngine speechEngine;
	private CloudDialogParams dialogParams;
	private AsrParams engineParams;
	/**
	 * Copied into both configs only inside init, so setUploadEnable has to run before init to
	 * reach them.
	 */
	private boolean uploadEnable = false;
	/**
	 * Becomes the partner key of both configs at init; it is still null there unless setDBable ran
	 * first.
	 */
	private String dbAble;

	/**
	 * Each instance builds its own configs, parameter objects and engine, so instances share no
	 * state.
	 */
	private AIMixASREngine() {
		localOptions = new AIConfig(true);
		cloudOptions = new AIConfig(true);
		dialogParams = new CloudDialogParams();
		engineParams = new AsrParams();
		speechEngine = new SpeechEngine();
	}

	/**
	 * 创建AIMixASREngine实例。
	 * 
	 * @deprecated {@link #createInstance()}
	 * @return AIMixASREngine实例
	 */
	@Deprecated
	public static AIMixASREngine getInstance() {
		// Returns a new engine on each call, just as createInstance does, rather than a shared
		// one.
		return new AIMixASREngine();
	}

	/**
	 * 创建AIMixASREngine实例。
	 * @return AIMixASREngine实例
	 */
	public static AIMixASREngine createInstance() {
		return new AIMixASREngine();
	}

	/**
	 * Reads the bin names, DBable value, upload flag and provision directory once, so the setters
	 * for these must come before this call. The engine's initialisation status reaches the
	 * listener through the adapter as onInit.
	 */
	public void init(Context context, AIASRListener listener, String appKey, String secretKey) {
		cloudOptions.setContext(context);
		cloudOptions.setAppKey(appKey);
		cloudOptions.setSecretKey(secretKey);
		cloudOptions.setPartnerKey(dbAble);
		// The default comma-separated server pair applies only when setServer gave no value before
		// init.
		if (TextUtils.isEmpty(cloudOptions.getCloudServers())) {
			cloudOptions.setCloudServers("ws://asr.example:1028" + "," + "ws://asr.example:80");
		}

		localOptions.setContext(context);
		localOptions.setAppKey(appKey);
		localOptions.setSecretKey(secretKey);
		localOptions.setPartnerKey(dbAble);
		localOptions.setUploadEnabled(uploadEnable);
		cloudOptions.setUploadEnabled(uploadEnable);

		AsrRecParams nativeParams = new AsrRecParams();
		// An empty provision directory selects the app resource directory and also builds the
		// extra argument list; a directory set through setResStoragePath is used for the paths
		// instead, and extra arguments are then left unset.
		if (localOptions.getProvisionDir().equals("")) {
			String[] extraArgs = null;
			// Without both a net bin and a res bin the extra arguments stay null and an error is
			// logged, though the paths below are still built.
			if (TextUtils.isEmpty(netBin) || TextUtils.isEmpty(resBin)) {
				extraArgs = null;
				Logger.error("SDK Error", "asr res/net bin file name not set!");
			} else {
				// The order is net, command-net, res, with disabled or empty entries dropped: for
				// net a disabled, command-net b and res c the result is {b, c}; with nothing
				// disabled it is {a, b, c}; with both disabled it is {c}.
				if ((netBinDisabled || TextUtils.isEmpty(netBin)) && (cmdNetBinDisabled || TextUtils.isEmpty(cmdNetBin)))
					extraArgs = new String[] { resBin };
				else if (!netBinDisabled && !TextUtils.isEmpty(netBin)) {
					if (!cmdNetBinDisabled && !TextUtils.isEmpty(cmdNetBin))
						extraArgs = new String[] { netBin, cmdNetBin, resBin };
					else
						extraArgs = new String[] { netBin, resBin };
				} else
					extraArgs = new String[] { cmdNetBin, resBin };
			}

			localOptions.setExtraArgs(extraArgs);

			// Paths ignore the disable flags, and the command-net path is set only when a net bin
			// name is present.
			if (!TextUtils.isEmpty(netBin)) {
				nativeParams.setNetBinPath(Util.getResourceDir(context) + File.separator + netBin);
				if (!TextUtils.isEmpty(cmdNetBin))
					nativeParams.setCmdNetBinPath(Util.getResourceDir(context) + File.separator + cmdNetBin);
			}
			// For example, a resource directory of /data/res and a res bin of r.bin give
			// /data/res/r.bin.
			nativeParams.setBinPath(Util.getResourceDir(context) + File.separator + resBin);
		} else {
			if (!TextUtils.isEmpty(netBin)) {
				nativeParams.setNetBinPath(localOptions.getProvisionDir() + File.separator + netBin);
				if (!TextUtils.isEmpty(cmdNetBin))
					nativeParams.setCmdNetBinPath(localOptions.getProvisionDir() + File.separator + cmdNetBin);
			}
			nativeParams.setBinPath(localOptions.getProvisionDir() + File.separator + resBin);
		}
		localOptions.setNativeConfig(nativeParams);

		// The adapter wraps the caller's listener so that engine callbacks also update this
		// object's busy flag.
		speechEngine.initEngine(new ASRListenerAdapter(listener), localOptions, cloudOptions);
	}

	/**
	 * Installs a fresh adapter around the new listener, so the busy-flag handling carries over.
	 */
	public void setListener(AIASRListener listener) {
		speechEngine.setListener(new ASRListenerAdapter(listener));
	}

	/**
	 * 开始录音并进行识别, 请在
	 * {@link com.quavador.export.listeners.AIASRListener#onInit(int)}的status为0后调用
	 */
	public void start() {
		busy = true;
		if (speechEngine != null) {
			// Passes the local and dialog parameter objects filled by the setters, so the
			// parameter setters take part only when called before start.
			speechEngine.start(engineParams, dialogParams);
		} else {
			Logger.warn(TAG,
					"AIMixASREngine start failed ,please call start() method after callback method onInit() is called and status is 0 ");
		}
	}

	/**
	 * 由外部向引擎传入音频数据。
	 */
	public void feedData(byte[] data) {
		if (speechEngine != null) {
			speechEngine.feed(data);
		}
	}

	/**
	 * busy stays set after this call, until a last result, an error, cancel or destroy clears it.
	 */
	public void stopRecording() {
		if (speechEngine != null) {
			speechEngine.stop();
		}
	}

	public void cancel() {
		Logger.debug(TAG, "cancel()");
		busy = false;
		if (speechEngine != null) {
			speechEngine.cancel();
		}
	}

	/**
	 * Releases the engine and clears the bin names and disable flags, so a later init needs them
	 * set again; the configs, parameter objects, DBable value and upload flag are kept.
	 */
	public void destroy() {
		busy = false;
		if (speechEngine != null) {
			speechEngine.release();
		}
		netBin = null;
		cmdNetBin = null;
		resBin = null;
		netBinDisabled = false;
		cmdNetBinDisabled = false;
	}

	public void setLuaResName(String name) {
		cloudOptions.setScriptName(name);
		localOptions.setScriptName(name);
	}

	/**
	 * @param netbinName
	 *            网络资源文件名
	 */
	public void setNetBin(String netbinName) {
		// The one-argument form always leaves the net bin enabled.
		setNetBin(netbinName, false);
	}

	/**
	 * @param netbinName
	 *            网络资源文件名
	 * @param disable
	 *            是否禁用
	 */
	public void setNetBin(String netbinName, boolean disable) {
		netBin = netbinName;
		netBinDisabled = disable;
	}

	/**
	 * @param cmdbinName
	 *            网络命令资源名
	 */
	public void setCmdNetBin(String cmdbinName) {
		setCmdNetBin(cmdbinName, false);
	}

	/**
	 * @param cmdbinName
	 *            网络命令资源名
	 * @param disable
	 *            是否禁用
	 */
	public void setCmdNetBin(String cmdbinName, boolean disable) {
		cmdNetBin = cmdbinName;
		cmdNetBinDisabled = disable;
	}

	/**
	 * @param resBinName
	 *            识别资源文件名
	 */
	public void setResBin(String resBinName) {
		resBin = resBinName;
	}

	/**
	 * 混合是否使用云端
	 * 
	 * @param useCloud
	 *            true or false
	 */
	public void setUseCloud(boolean useCloud) {
		// Goes straight to the engine, not into either config.
		speechEngine.setCloudEnable(useCloud);
	}

	/**
	 * 设置服务器地址
	 */
	public void setServer(String serverAddr) {
		// A non-empty value set before init keeps init from applying its default server pair.
		cloudOptions.setCloudServers(serverAddr);
	}

	public void setDefaultIp(String[][] url) {
		cloudOptions.setDefaultIps(url);
	}

	/**
	 * 上传音频和服务器返回结果的超时时间
	 * 
	 * @param second
	 *            超时的时限，单位s
	 */
	public void setHttpTransferTimeout(int second) {
		// Seconds, stored in the cloud config; setWaitCloudTimeout takes milliseconds and goes to
		// the engine instead.
		cloudOptions.setServerTimeout(second);
	}

	/**
	 * 设置等待云端返回结果的超时时间
	 * 
	 * @param millis
	 *            超时的时限，单位ms
	 */
	public void setWaitCloudTimeout(long millis) {
		speechEngine.setCloudTimeout(millis);
	}

	/**
	 * 连接服务器的超时时间
	 * 
	 * @param second
	 *            超时时限，单位s
	 */
	public void setServerConnectTimeout(int second) {
		cloudOptions.setConnectTimeout(second);
	}

	/**
	 * 设置是否使用数据采集。
	 *
	 * @param DBAble
	 *            数据采集唯一标识
	 */
	public void setDBable(String DBAble) {
		this.dbAble = DBAble;
	}

	/**
	 * 设置云端内核类型
	 * 
	 * @param mCoreType
	 *            内核类型
	 */
	public void setCoreType(String mCoreType) {
		dialogParams.setCoreType(mCoreType);
	}

	/**
	 * 设置云端上下文ID
	 */
	public void setCloudContextId(String mCloudContextId) {
		dialogParams.setContextId(mCloudContextId);
	}

	/**
	 * 设置之前领域
	 */
	public void setPrevDomain(String prevDomain) {
		dialogParams.setPrevDomain(prevDomain);
	}

	/**
	 * 设置最近一次的服务类型
	 */
	public void setLastServiceType(String lastService) {
		dialogParams.setLastServiceType(lastService);
	}

	/**
	 * 设置领域
	 */
	public void setDomain(String mDomain) {
		dialogParams.setDomain(mDomain);
	}

	/**
	 * 设置多轮互动场景ID
	 *
	 * @param dlgDomain
	 *            多轮互动场景ID
	 */
	public void setDlgDomain(String dlgDomain) {
		dialogParams.setDlgDomain(dlgDomain);
	}

	/**
	 * rec结果的选择个数
	 * 
	 * @param nbest
	 *            结果个数
	 */
	public void setNBest(int nbest) {
		// The same count goes to both the local and the dialog parameters.
		engineParams.setNbest(nbest);
		dialogParams.setNbest(nbest);
	}

	/**
	 * 以当前时间记录唤醒时间。
	 */
	public void notifyWakeup() {
		// Stores the current wall-clock time in milliseconds in the local parameters.
		engineParams.setWakeupTime(System.currentTimeMillis());
	}

	/**
	 * 设置OneShot的时间阈值
	 * 
	 * @param millis
	 *            以毫秒为单位
	 */
	public void setOneShotIntervalTimeThreshold(int millis) {
		engineParams.setOneShotIntervalTimeThreshold(millis);
	}

	public void setUseOneShotFunction(boolean enabled) {
		engineParams.setUseOneShotFunction(enabled);
	}

	/**
	 * 本地识别阈值的设置。
	 * 
	 * @param threshold
	 *            阈值
	 */
	public void setAthThreshold(float threshold) {
		speechEngine.setLocalThresh(threshold);
	}

	/**
	 * 设置本地识别置信度阈值。
	 * @param threshold 置信度阈值
	 */
	public void setLthThreshold(float threshold) {
		speechEngine.setLocalConfThresh(threshold);
	}

	/**
	 * 当本地和云端都有结果返回时，是否以本地置信度为准
	 * 
	 * @param isRelyOnLocalConf
	 *            是否以本地置信度为准
	 */
	public void setIsRelyOnLocalConf(boolean isRelyOnLocalConf) {
		speechEngine.setLocalPrefer(isRelyOnLocalConf);
	}

	/**
	 * 设置云端结果优先于本地结果返回
	 */
	public void setIsPreferCloud(boolean isPreferCloud) {
		speechEngine.setCloudPrefer(isPreferCloud);
	}

	/**
	 * 保存音频的路径
	 */
	public void setSaveWavePath(String path) {
		localOptions.setVadConfigPath(path);
	}

	/**
	 * 设置请求的用户名
	 */
	public void setUserId(String userId) {
		engineParams.setUserId(userId);
		dialogParams.setUserId(userId);
	}

	/**
	 * 设置云端vad模式
	 */
	public void setRTMode(int mode) {
		dialogParams.setVadMode(mode);
	}

	/**
	 * 设置云端env参数
	 *
	 * @param env
	 *            env参数
	 */
	public void setEnv(String env) {
		dialogParams.setCustomEnv(env);
	}

	/**
	 * 本地vad是否打开
	 */
	public void setVadEnable(boolean enable) {
		// Writes the flag to the local config and local parameters only; setCloudVadEnable does
		// the same for the cloud side.
		localOptions.setVadEnabled(enable);
		engineParams.setVadEnabled(enable);
	}

	/**
	 * 云端vad是否打开
	 */
	public void setCloudVadEnable(boolean enable) {
		cloudOptions.setVadEnabled(enable);
		dialogParams.setVadEnabled(enable);
	}

	/**
	 * 已废弃。
	 */
	@Deprecated
	public void setVolEnable(boolean enabled) {
		engineParams.setVolEnable(enabled);
	}

	/**
	 * 设置无语音超时时间
	 *
	 * @param millis
	 *            单位：毫秒
     */

	public void setNoSpeechTimeOut(int millis) {
		engineParams.setNoSpeechTimeout(millis);
	}

	/**
	 * 设置单句最大时长
	 * @param seconds 设置单位：秒
     */

	public void setMaxSpeechTimeS(int seconds) {
		engineParams.setMaxSpeechTime(seconds);
	}

	/**
	 * 设置音频采样率
	 *
	 * @param sampleRate
	 *            AISampleRate.RATE16K or AISampleRate.RATE8K;
     */

	public void setSampleRate(AISampleRate sampleRate) {
		// Only the local VAD and local parameters get the rate; the cloud config and dialog
		// parameters are left unchanged.
		localOptions.getVad().setSampleRate(sampleRate);
		engineParams.setSampleRate(sampleRate);
	}

	/**
	 * 设置识别资源
	 *
	 * @param res
	 *            资源名
     */

	public void setRes(String res) {
		engineParams.setRes(res);
		dialogParams.setRes(res);
	}

	/**
	 * 是否使用XBNF方式进行本地识别。
     */

	public void setUseXbnfRec(boolean enable) {
		engineParams.setUseXbnfRec(enable);
	}

	/**
	 * vad资源
     */

	public void setVadResource(String vadResource) {
		localOptions.setVadModelPath(vadResource);
		cloudOptions.setVadModelPath(vadResource);
	}

	/**
	 * 设置vad停顿时间
     */
	public void setPauseTime(int millis) {
		// The same millisecond value goes to the VAD mode of both configs and to the pause time of
		// both parameter objects.
		localOptions.setVadMode(millis);
		cloudOptions.setVadMode(millis);
		engineParams.setPauseTime(millis);
		dialogParams.setPauseTime(millis);
	}

	/**
	 * 是否使用置信度
	 */
	public void setUseConf(boolean enable) {
		engineParams.setUseConfDnn(enable);
	}

	/**
	 * 设置echo音频路径
     */
	public void setEchoWavePath(String wavePath) {
		// The AIConstant flag chooses where the path is kept: both configs when it is true,
		// otherwise only the local parameters.
		if (AIConstant.NEW_ECHO_ENABLE) {
			localOptions.setEchoWavPath(wavePath);
			cloudOptions.setEchoWavPath(wavePath);
		} else {
			engineParams.setEchoWavePath(wavePath);
		}
	}

	/**
	 * 设置存储音频文件的路径
	 */
	public void setTmpDir(String tmpdir) {
		localOptions.setUploadDir(tmpdir);
		cloudOptions.setUploadDir(tmpdir);
	}

	/**
	 * 设置对话管理版本 1：v1调用方式 2：v2调用方式
	 *
	 * @param mdmversion
	 *            取值 1或2
     */

	public void setDmVersion(int mdmversion) {
		dialogParams.setDmVersion(mdmversion);
	}

	/**
	 * 设置缓存的最大空间，已废弃
	 * 
	 * @param size
	 *            单位b
	 */
	@Deprecated
	public void setTmpDirMaxSize(int size) {
		localOptions.setUploadMaxSize(size);
		cloudOptions.setUploadMaxSize(size);
	}

	/**
	 * 是否开启文件上传功能，默认不开启
	 */
	public void setUploadEnable(boolean enable) {
		// Kept only in this field until init copies it into both configs.
		this.uploadEnable = enable;
	}

	/**
	 * 设置上传服务器地址
	 * 
	 * @param address
	 *            服务器地址
	 */
	public void setUploadServer(String address) {
		localOptions.setUploadServer(address);
		cloudOptions.setUploadServer(address);
	}

	/**
	 * 设置离线上传间隔的时间，已废弃
	 * 
	 * @param time
	 *            单位s
	 */
	@Deprecated
	public void setUploadInterval(int time) {
		localOptions.setUploadInterval(time);
		cloudOptions.setUploadInterval(time);
	}

	/**
	 * 设置网络状态
	 *
	 * @param type
	 *            wifi,mobile
     */

	public void setNetWorkState(String type) {
		if (speechEngine != null) {
			speechEngine.setNetwork(type);
		}
	}

	/**
	 * 是否由外部传入数据
	 */
	public void setUseCustomFeed(boolean customFeed) {
		engineParams.setUseCustomFeed(customFeed);
	}

	/**
	 * 自定义合并结果规则
	 */
	public void setMergeRule(IMergeRule rule) {
		speechEngine.setMergeRule(rule);
	}

	/**
	 * 设置上下文ID
	 */
	public void setContextId(String identifier) {
		engineParams.setContextId(identifier);
	}

	public void setDeviceId(String deviceId) {
	}

	/**
	 * 设置唤醒词
	 * 
	 * @param wakeupWord
	 *            唤醒词
	 */
	public void setWakeupWord(String wakeupWord) {
		this.dialogParams.setWakeupWord(wakeupWord);
	}

	/**
	 * 设置常用唤醒词
	 *
	 * @param commonWakeupWord
	 *            常用唤醒词列表
	 */
	public void setCommonWakeupWord(String[] commonWakeupWord) {
		this.dialogParams.setCommonWakeupWords(commonWakeupWord);
	}

	/**
	 * 设置常用唤醒词拼音
	 *
	 * @param commonWakeupWordPinyin
	 *            拼音字符串，与setCommonWakeupWord一一对应
	 */
	public void setCommonWakeupWordPinyin(String[] commonWakeupWordPinyin) {
		this.dialogParams.setCommonWakeupWordsPinyin(commonWakeupWordPinyin);
	}

	/**
	 * 设置自定义唤醒词
	 *
	 * @param customWakeupWord
	 *            自定义唤醒词字符串列表
	 */
	public void setCustomWakeupWord(String[] customWakeupWord) {
		this.dialogParams.setCustomWakeupWords(customWakeupWord);
	}

	/**
	 * 为自定义唤醒词添加拼音
	 *
	 * @param customWakeupWordPinyin
	 *            拼音字符串，与setCustomWakeupWord对应
	 */
	public void setCustomWakeupWordPinyin(String[] customWakeupWordPinyin) {
		this.dialogParams.setCustomWakeupWordsPinyin(customWakeupWordPinyin);
	}

	/**
	 * 是否使用拼音。
	 */
	public void setUsePinyin(boolean enable) {
		engineParams.setUsePinyin(enable);
		dialogParams.setUsePinyin(enable);
	}

	/**
	 * 是否使用强制截断
	 */
	public void setUseForceout(boolean enable) {
		engineParams.setUseForceout(enable);
	}

	/**
	 * 指定本地擅长处理的领域
	 */
	public void setLocalBetterDomains(String[] arg) {
		speechEngine.setLocalPreferDomains(arg);
	}

	/**
	 * 指定云端不擅长处理的领域
	 */
	public void setCloudNotGoodAtDomains(String[] arg) {
		speechEngine.setCloudSkipDomains(arg);
	}

	public void putCloudLocalDomainMap(String cloudDomain, String localDomain) {
		speechEngine.putDomainMapping(cloudDomain, localDomain);
	}

	/**
	 * 引擎是否正在工作
	 * 
	 * @return 正在工作返回true，否则返回false
	 */
	public boolean isBusy() {
		// Reports this wrapper's own flag and does not query the engine.
		return busy;
	}

	/**
	 * 设置版本号
	 */
	public void setVersion(String version) {
		dialogParams.setVersion(version);
	}

	/**
	 * 设置城市信息
	 */
	public void setLbsCity(String city) {
		dialogParams.setLbsCity(city);
	}

	/**
	 * 设置引擎的静态资源路径
	 */
	public void setResStoragePath(String resPath) {
		// init reads this to choose between this directory and the app resource directory for
		// resource paths, so it must be set before init.
		localOptions.setProvisionDir(resPath);
		cloudOptions.setProvisionDir(resPath);
	}

	public void setUseIndividualThread(boolean isUse) {
	}

	/**
	 * Turns SpeechEngine callbacks into AIASRListener calls under different names: progress
	 * becomes onInit, ready becomes onBeginningOfSpeech, begin-of-speech becomes onEndOfSpeech,
	 * start becomes onReadyForSpeech, stop becomes onRecorderReleased and cancel becomes
	 * onNotOneShot. Each forwarding method skips a null listener.
	 */
	final class ASRListenerAdapter implements SpeechListener {
		private AIASRListener listener;
		/**
		 * The enclosing engine, whose busy flag the error and result callbacks clear.
		 */
		private AIMixASREngine outer = null;

		public ASRListenerAdapter(AIASRListener listener) {
			outer = AIMixASREngine.this;
			this.listener = listener;
		}

		@Override
		public final void onError(AIError error) {
			// Cleared before forwarding, so a start issued from inside the listener's onError is
			// not undone afterwards.
			outer.busy = false;
			if (listener != null) {
				listener.onError(error);
			}
		}

		/**
		 * The engine's end-of-speech event is dropped; the listener's onEndOfSpeech is driven by
		 * onBeginOfSpeech instead.
		 */
		@Override
		public final void onEndOfSpeech() {
		}

		@Override
		public final void onProgress(int i) {
			if (listener != null) {
				listener.onInit(i);
			}
		}

		@Override
		public final void onResult(AIResult result) {
			// Only the final result ends the busy state; intermediate results leave it set.
			if (result.last) {
				outer.busy = false;
			}
			if (listener != null) {
				listener.onResults(result);
			}
		}

		@Override
		public final void onReady() {
			if (listener != null) {
				listener.onBeginningOfSpeech();
			}
		}

		@Override
		public final void onAudioData(byte[] data) {
			if (listener != null) {
				listener.onBufferReceived(data);
			}
		}

		@Override
		public final void onBeginOfSpeech() {
			if (listener != null) {
				listener.onEndOfSpeech();
			}
		}

		@Override
		public final void onStart() {
			if (listener != null) {
				listener.onReadyForSpeech();
			}
		}

		@Override
		public final void onVolumeChanged(float v) {
			if (listener != null) {
				listener.onRmsChanged(v);
			}
		}

		@Override
		public final void onStop() {
			if (listener != null) {
				listener.onRecorderReleased();
			}
		}

		@Override
		public final void onCancel() {
			if (listener != null) {
				listener.onNotOneShot();
			}
		}
	}
}
