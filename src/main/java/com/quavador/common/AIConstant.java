package com.quavador.common;

import android.media.MediaRecorder;

import com.quavador.EchoConfig;

/**
 * sdk全局变量，可直接调用，实时变更
 * 
 */
public class AIConstant {

	public static final String RES_KEY_COMM = "comm";

	public static boolean NEW_ECHO_ENABLE = false;

	/**
	 * These public statics can be changed by any caller at any time, and values read later pick up
	 * the change.
	 */
	public static int FRAME_LEN = 512;

	public static int REC_CHANNEL = 1;

	public static int ECHO_IS_BIN;

	public final static String ACTION_VOICE_INPUT = "com.quavador.action.voiceinput";

	public static final String AISERVER_PACKAGE = "com.quavador.aiserver";

	public static final String APK_NICK_NAME = "quavador_aiservice.imy";


	/**
	 * 当前版本号
	 */
	public static final String SDK_VERSION = "2.1.4";

	public static final float ASR_ATH = 0.6f;
	public static final float ASR_LTH = 0.4f;

	public static final int OPT_FAILED = -1;
	public static final int OPT_SUCCESS = 0;

	/**
	 * CustomAsr 模式
	 * <ul>
	 * <p>
	 * <li>0. CUSTOMASR_MODE_GENERATE</li>
	 * <li>1. CUSTOMASR_MODE_ASR</li>
	 * </p>
	 * </ul>
	 * 
	 * @hide
	 */
	public static final int CUSTOMASR_MODE_GENERATE = 0;
	public static final int CUSTOMASR_MODE_ASR = 1;

	/**
	 * 唤醒返回模式
	 * <ul>
	 * <p>
	 * <li>1. WAKEUP_RET_MODE_1</li>
	 * <li>2. WAKEUP_RET_MODE_2</li>
	 * </p>
	 * </ul>
	 * 
	 * @hide
	 */
	public static final int WAKEUP_RET_MODE_1 = 1;
	public static final int WAKEUP_RET_MODE_2 = 2;

	/**
	 * result style 切换样式
	 * <ul>
	 * <p>
	 * <li>0. STYLE_DARK</li>
	 * <li>1. STYLE_LIGHT</li>
	 * </p>
	 * </ul>
	 * 
	 * @hide
	 */
	public static final int STYLE_LIGHT = 1;
	public static final int STYLE_DARK = 0;

	/**
	 * Audio Source，取值见 MediaRecorder.AudioSource，默认 MIC
	 * 
	 * @hide
	 */
	public static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

	/**
	 * 消息类型
	 *
	 * @hide
	 */
	public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
	public static int AIENGINE_MESSAGE_TYPE_BIN = 2;

	public static String ECHO_CFG_FILE = "";

	/**
	 * 设置播放的增益
	 * 
	 * @hide
	 */
	public static int playGain;

	/**
	 * 帧交互设置处理帧长
	 */
	public static void setEchoFrameLen(int frameLen) {
		FRAME_LEN = frameLen;
	}

	/**
	 * 设置数据类型：二进制或json
	 */
	public static void setEchoIsBin(int isBin) {
		ECHO_IS_BIN = isBin;
	}

	/**
	 * enable new echo
	 * 
	 * @param enable
	 *            true，enable，false not enable
	 */
	public static void setNewEchoEnable(boolean enable) {
		// Changing this also sets the echo channel count to 2 or 0 and the buffer size to 12 or
		// 16, which EchoParams picks up the next time it builds its JSON.
		NEW_ECHO_ENABLE = enable;
		EchoConfig.echoChannels = NEW_ECHO_ENABLE ? 2 : 0;
		EchoConfig.echoBufferSize = (NEW_ECHO_ENABLE ? 12 : 16);
	}

	public static void setPlayGain(int gain) {
		playGain = gain;
	}

	public static void setEchoCfgFile(String path) {
		ECHO_CFG_FILE = path;
	}

	/**
	 * 设置rec录音的通道数
	 */
	public static void setRecChannel(int recChannel) {
		REC_CHANNEL = recChannel;
	}

	/**
	 * Switches echo debug output, streaming and both console and file logging on together;
	 * closeLog switches all four off.
	 */
	public static void openLog() {
		EchoConfig.debugMode = true;
		EchoConfig.streamEnabled = true;
		Logger.debugMode = true;
		Logger.fileLogEnabled = true;
	}

	public static void closeLog() {
		EchoConfig.debugMode = false;
		EchoConfig.streamEnabled = false;
		Logger.debugMode = false;
		Logger.fileLogEnabled = false;
	}

	/**
	 * 设置录音的来源
	 */
	public static void setRecordAudioSource(int audioSouce) {
		AUDIO_SOURCE = audioSouce;
	}

	public static final int SV_MODE_TRAIN = 0;
	public static final int SV_MODE_GENERATE = 1;
	public static final int SV_MODE_DETECT = 2;
	public static final String SV_FOLDER = "quavador_sv";

	/**
	 * TTS引擎类型
	 */
	public static final int CN_TTS = 0;
	public static final int EN_TTS = 1;
	
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
	
	/**
	 * default nbest value
	 */
	public static final int DEFAULT_NBEST_VALUE = 1;
	
	/**
	 * max support nbest value
	 */
	public static final int MAX_NBEST_VALUE = 10;

	/**
	 * 实时（RT）模式：
	 * <ul>
	 * <p>
	 * <li>0. RT_MODE_OFF:关</li>
	 * <li>1. RT_MODE_FRAME:帧识别</li>
	 * <li>2. RT_MODE_VAD:VAD断句</li>
	 * </p>
	 * </ul>
	 */
	public final static int RT_MODE_OFF = 0;
	public final static int RT_MODE_FRAME = 1;
	public final static int RT_MODE_VAD = 2;
	
	
}
