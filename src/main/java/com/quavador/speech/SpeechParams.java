/*
 * Collects the settings of one speech session and renders the part sent to the engine as JSON.
 * Engine, app, audio and echo settings live in four nested holders, and request keys go into the
 * inherited params object. The remaining scalars, such as timeouts and the one-shot and
 * custom-feed flags, are kept as fields that callers read through getters. getParams assembles a
 * new JSONObject on each call from the holders and params. Many setters are aliases that write the
 * same field, so the last call among them wins.
 */
package com.quavador.speech;

import com.quavador.AISampleRate;
import com.quavador.DeviceInfo;
import com.quavador.EchoConfig;
import com.quavador.cloud.AppParams;
import com.quavador.cloud.AudioConfig;
import com.quavador.cloud.CloudParams;
import com.quavador.cloud.EchoParams;
import com.quavador.cloud.EngineParams;

import org.json.JSONObject;

public class SpeechParams extends CloudParams implements Cloneable{

    /**
     * Canonical class name used as the default core name, so getCoreType returns
     * "com.quavador.speech.SpeechParams" until setName or setCoreName replaces it.
     */
    private static String className = SpeechParams.class.getCanonicalName();
    /**
     * In seconds; setMaxSpeechTime and setMaxSpeechTimeS also write it. Like the other scalar
     * fields here, it is not part of the getParams output.
     */
    private int timeoutSec = 60;
    /**
     * Written by setNoSpeechTimeout, whose parameter is in milliseconds.
     */
    private int waitTimeout = 5000;
    private String sessionId;
    /**
     * Written by setUseCustomFeed.
     */
    private boolean cacheEnabled = false;
    /**
     * When false, getParams leaves out the "audio" and "echo" sections.
     */
    private boolean includeAudio = true;
    /**
     * Written by setWakeupTime.
     */
    private long timestamp = 0;
    /**
     * Written by setMaxDuration and by both one-shot interval setters; for example,
     * setOneShotIntervalTime(300) followed by setOneShotIntervalTimeThreshold(800) leaves 800.
     */
    private int maxDuration = 600;
    /**
     * Local flag written by setUseOneShot and setUseOneShotFunction; unlike cloudVadEnabled, it
     * adds no request key.
     */
    private boolean vadEnabled = false;
    private EngineParams engineParams;
    private AppParams appParams;
    private AudioConfig audioParams;
    private EchoParams echoParams;
    private boolean autoStop = true;
    /**
     * Mirrors the "vadEnable" request key that setVadEnable writes along with it.
     */
    private boolean cloudVadEnabled = false;

    public SpeechParams() {
        this.engineParams = new EngineParams();
        this.appParams = new AppParams();
        this.audioParams = new AudioConfig();
        this.echoParams = new EchoParams();
        setAppKey("");
        setCoreName(className);
    }

    @Override
    public final String getCoreName() {
        // Reads the inherited coreName field; the method is final, so subclasses cannot change how
        // getCoreType resolves.
        return this.coreName;
    }

    public final void setTimeoutSec(int timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public final int getTimeoutSec() {
        return this.timeoutSec;
    }

    public final int getWaitTimeout() {
        return this.waitTimeout;
    }

    public final void setWaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    /**
     * Sets the audio type.
     */
    public final void setAudioType(String type) {
        this.audioParams.setAudioType(type);
    }
    
    public final String getSessionId() {
    	return this.sessionId;
    }
    
    public final void setSessionId(String sessionId){
    	this.sessionId = sessionId;
    }

    /**
     * Same target as setEchoWavePath; both set the echo holder's wave path.
     */
    public final void setEchoSource(String echoSource) {
        this.echoParams.setWavePath(echoSource);
    }

    public final void setSampleRate(AISampleRate recordRate) {
        this.audioParams.setSampleRate(recordRate);
    }

    public final AISampleRate getSampleRate() {
        return this.audioParams.getSampleRate();
    }

    public final void setChannels(int channels) {
        this.audioParams.setChannels(channels);
    }

    public final void setAudioEncoding(String encode) {
        this.audioParams.setEncoding(encode);
    }

    public final int getChannels() {
        return this.audioParams.getChannels();
    }

    public final void resetAudio() {
        // reset() calls this, so both reset only the audio holder's timeout.
        this.audioParams.resetTimeout();
    }

    public final void setEngineParam(String _param) {
        this.engineParams.setParam(_param);
    }

    public final String getEngineParam() {
        return this.engineParams.getParam();
    }

    public final void setEngineFlag(boolean _flag) {
        this.engineParams.setFlag(_flag);
    }

    public final boolean isEngineFlag() {
        return this.engineParams.isFlag();
    }

    public final void setEngineLevel(int _level) {
        this.engineParams.setLevel(_level);
    }
    @Deprecated
    public final void setEngineOption(boolean opt) {
        this.engineParams.setOption(opt);
    }

    public final void setAppKey(String appKey) {
        this.appParams.setAppKey(appKey);
    }

    public final String getAppKey() {
        return this.appParams.getAppKey();
    }

    public final void setAppSecret(String appSecret) {
        this.appParams.setSecret(appSecret);
    }

    public final void setAppName(String appName){
        this.appParams.setName(appName);
    }

    public final void setAppVersion(String appVersion){
        this.appParams.setVersion(appVersion);
    }

    public final void setAppUrl(String appUrl) {
        this.appParams.setUrl(appUrl);
    }

    public final void setAppToken(String appToken) {
        this.appParams.setToken(appToken);
    }

    public final void setAppExtra(String appExtra) {
        this.appParams.setExtra(appExtra);
    }

    public final void setAppJson(JSONObject jsonObj) {
        this.appParams.setJson(jsonObj);
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public final void setIncludeAudio(boolean includeAudio) {
        this.includeAudio = includeAudio;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public final int getMaxDuration() {
        return maxDuration;
    }

    public final void setVadEnabled(boolean vadEnabled) {
        this.vadEnabled = vadEnabled;
    }

    public final boolean isVadEnabled() {
        return vadEnabled;
    }

    /**
     * Sets the name of this parameter set, as setCoreName does.
     */
    public final void setName(String name) {
        setCoreName(name);
    }

    /**
     * The name of this parameter set, e.g. "LocalWakeupDnnParams"; the engines route results and
     * recorder data by it.
     */
    public final String getCoreType() {
        return getCoreName();
    }

    /**
     * True when the session records audio; otherwise the engine runs once on the params alone.
     */
    public final boolean isCloudEnabled() {
        // Backed by the inherited enabled flag, which setUseRecording writes.
        return getEnabled();
    }

    public final void setUseRecording(boolean useRecording) {
        setEnabled(useRecording);
    }

    /**
     * The following pass values to the settings above that hold them.
     */
    public final void setWakeupTime(long wakeupTime) {
        setTimestamp(wakeupTime);
    }

    public final void setOneShotIntervalTime(int intervalMs) {
        setMaxDuration(intervalMs);
    }

    public final void setOneShotIntervalTimeThreshold(int intervalMs) {
        setMaxDuration(intervalMs);
    }

    public final void setUseOneShot(boolean useOneShot) {
        setVadEnabled(useOneShot);
    }

    public final void setUseOneShotFunction(boolean useOneShot) {
        setVadEnabled(useOneShot);
    }

    public final void setMaxSpeechTime(int seconds) {
        setTimeoutSec(seconds);
    }

    public final void setMaxSpeechTimeS(int seconds) {
        setTimeoutSec(seconds);
    }

    public final void setNoSpeechTimeout(int timeoutMs) {
        setWaitTimeout(timeoutMs);
    }

    /**
     * With custom feed the caller feeds the audio, so no recorder is opened.
     */
    public final void setUseCustomFeed(boolean useCustomFeed) {
        setCacheEnabled(useCustomFeed);
    }

    public final void setEchoWavePath(String wavePath) {
        this.echoParams.setWavePath(wavePath);
    }

    public final void reset() {
        resetAudio();
    }

    /**
     * Cloud VAD: the engine then also sends VAD messages.
     */
    public final void setVadEnable(boolean vadEnable) {
        this.cloudVadEnabled = vadEnable;
        // Stored as 1 or 0 under the request section; for example, true gives
        // "request":{"vadEnable":1}.
        DeviceInfo.put(params, "vadEnable", vadEnable ? 1 : 0);
    }

    public final boolean isCloudVadEnabled() {
        return cloudVadEnabled;
    }

    /**
     * Whether a wakeup or VAD end stops the session; true by default.
     */
    public final void setStopOnWakeupSuccess(boolean stopOnWakeupSuccess) {
        this.autoStop = stopOnWakeupSuccess;
    }

    public final boolean isAutoStop() {
        return autoStop;
    }

    /**
     * The following are request keys.
     */
    public final void setPauseTime(int pauseTimeMs) {
        // Each request-key setter stores into params, which getParams places under "request".
        DeviceInfo.put(params, "pauseTime", pauseTimeMs);
    }

    public final void setVolEnable(boolean volEnable) {
        // Stored as 1 or 0, like vadEnable.
        DeviceInfo.put(params, "volumeEnable", volEnable ? 1 : 0);
    }

    public final void setUserId(String userId) {
        DeviceInfo.put(params, "userId", userId);
    }

    public final void setDeviceId(String deviceId) {
        DeviceInfo.put(params, "deviceId", deviceId);
    }

    public final void setDeviceInfo(JSONObject deviceInfo) {
        DeviceInfo.put(params, "deviceInfo", deviceInfo);
    }

    public final void setServiceType(String serviceType) {
        DeviceInfo.put(params, "serviceType", serviceType);
    }

    public void setRtMode(int rtMode) {
        // Unlike the other setters, this one is not final, so a subclass may override it.
        DeviceInfo.put(params, "rtMode", rtMode);
    }

    public final JSONObject toJSON() {
        // Same JSON as getParams, newly built on each call.
        return getParams();
    }

    @Override
    public JSONObject getParams() {
        JSONObject cfg = new JSONObject();
        // Engine settings are merged at the top level rather than nested, giving a shape such as
        // {engine keys..., "audio":{...}, "echo":{...}, "app":{...}, "request":{...}}.
        DeviceInfo.merge(cfg,this.engineParams.toJSON());
        if (this.includeAudio) {
            DeviceInfo.put(cfg, "audio", this.audioParams.getParams());
            DeviceInfo.put(cfg, "echo", this.echoParams.toJson());
        }
        DeviceInfo.put(cfg, "app", this.appParams.toJSON());
        DeviceInfo.put(cfg, "request", this.params);
        return cfg;
    }

    @Override
    public String toString() {
        // Serializes a fresh getParams result, so later setter calls show up in the next toString.
        return this.getParams().toString();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass clone; this method does not clone the four nested holders.
        return super.clone();
    }

    public static boolean isLoaded() {
        // Any nonzero load state counts as loaded; isEchoEnabled gives the same answer.
        return EchoConfig.loadState != 0;
    }

    public static boolean isEchoEnabled() {
        return isLoaded();
    }
}
