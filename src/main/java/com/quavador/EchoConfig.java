/*
 * Holds process-wide mutable static settings: the echo-reference capture values picked from
 * AIConstant.NEW_ECHO_ENABLE, a stream flag, the echo-cancel module's load state, and the debug
 * flag the crash reporter reads.
 */
package com.quavador;

import com.quavador.common.AIConstant;

public final class EchoConfig {

	/**
	 * 本地参照回采功能使用的AudioRecord通道数
	 */
	public static int echoChannels = AIConstant.NEW_ECHO_ENABLE ? 2 : 0;
	/**
	 * 本地参照回采功能使用的AudioRecord通道配置,
	 * 16代表AudioFormat.CHANNEL_IN_MONO，12代表AudioFormat.CHANNEL_IN_STEREO
	 */
	public static int echoBufferSize = AIConstant.NEW_ECHO_ENABLE ? 12 : 16;

	public static boolean streamEnabled = false;

	/**
	 * 回声消除模块加载状态，非0表示已加载
	 */
	public static int loadState = 0;

	/**
	 * 开启DEBUG模式
	 */
	public static boolean debugMode = false;

}
