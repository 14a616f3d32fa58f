/*
 * Wraps the native aiengine library, which the static block loads once, around a single native
 * handle. newEngine creates the engine from a config string and stores its handle. start opens a
 * session and feed, echo, opt, stop and cancel act on it. delete frees the engine and zeroes the
 * handle. The static native functions take the handle explicitly, and the instance methods pass
 * this object's handle, so newEngine must succeed before the others are used.
 */
package com.quavador;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.common.Logger;

public class AIEngine {

	/**
	 * 0 means there is no engine: newEngine sets it, or sets it to 0 on a link failure, and delete
	 * resets it to 0.
	 */
	private long handle;
	private static String TAG = AIEngine.class.getName();

	// 加载native库

	static {
		// A load failure is only logged, so the class still initialises; later native calls then
		// throw UnsatisfiedLinkError, and only newEngine catches it.
		try {
			Logger.debug(TAG, "before load aiengine library");
			Logger.debug(TAG, "library path = " + System.getProperty("java.library.path"));
			System.loadLibrary("aiengine");
			Logger.debug(TAG, "after load aiengine library");
		} catch (UnsatisfiedLinkError e) {
			Logger.error("VoiceSdk Error", "Please check useful libaiengine.so, and put it in your libs dir!");
		}
	}

	
	/**
	 * 获取handle
	 */
	public final long getHandle()
	{
		return handle;
	}
	
	
	/**
	 * 创建native层Engine对象
	 */
	public final long newEngine(String config,Context userObject) {
		
		try {
			handle= aiengine_new(config,userObject);
		} catch (UnsatisfiedLinkError e) {
			// Without libaiengine no engine can be created; 0 is what callers treat as failure.
			Logger.error(TAG, "AIEngine.new() failed: " + e.getMessage());
			handle = 0;
		}
		Logger.debug(TAG, "AIEngine.new():" + handle);
		
		return handle;

	}
	
	/**
	 * 识别开始
	 */
	public final String start(String apiParams,aiengine_callback callback) {

		if (TextUtils.isEmpty(apiParams))
			return null;
		int errorCode = 0;

		// The native side writes the session id into this 64-byte buffer. trim strips the unused
		// zero bytes, since String.trim removes characters up to U+0020.
		byte[] session = new byte[64];

		Logger.debug(TAG, "AIEngine.start():" + handle);
		errorCode = aiengine_start(handle, apiParams, session, callback);

		// Only negative codes count as failure; a 0 or positive code returns the session id.
		if (errorCode < 0) {
			Logger.error(TAG, "AIEngine.start() failed! Error code: " + errorCode);
			return null;
		}
		return new String(session).trim();
	}

	/**
	 * 输入音频数据
	 */
	public final int feed(byte[] audioData) {
		// audioData must not be null; its full length is passed as the size.
		return aiengine_feed(handle, audioData, audioData.length);
	}

	/**
	 * 音频前处理
	 */
	public final int echo(byte[] audioData, int status) {
		// Passes status in the native size slot, with a null output buffer and blocking set to 1.
		return aiengine_echo(handle, audioData, null, status, 1);
	}

	/**
	 * 识别结束
	 */

	public final int stop() {
		Logger.debug(TAG, "AIEngine.stop():" + handle);
		return aiengine_stop(handle);
	}

	/**
	 * 识别取消
	 */
	public final int cancel() {
		Logger.debug(TAG, "AIEngine.cancel():" + handle);
		return aiengine_cancel(handle);
	}

	/**
	 * 引擎释放
	 */
	public final int delete() {
		Logger.debug(TAG, "AIEngine.delete():" + handle);
		int res = aiengine_delete(handle);
		Logger.debug(TAG, "AIEngine.delete() finished:" + handle);
		// Zeroed after the native delete, so calls made afterwards pass handle 0.
		handle = 0;
		return res;
	}

	/**
	 * 识别参数动态配置
	 */
	public final void opt(byte[] data) {
		// data.toString() logs the array's identity, not its bytes. The option type is always 2.
		Logger.debug(TAG, "AIEngine.opt(): type:" + 2 + " data:" + data.toString() + " :" + handle);
		aiengine_opt(handle, 2, data, data.length);
	}

	/**
	 * 创建engine对象
	 */
	public static native long aiengine_new(String config, Object userdata);

	/**
	 * 识别开始
	 */
	public static native int aiengine_start(long handle, String opt,
			byte[] session_id, aiengine_callback callback);

	/**
	 * 音频数据输入
	 */
	public static native int aiengine_feed(long handle, byte[] buff, int size);

	/**
	 * 识别结束
	 */
	public static native int aiengine_stop(long handle);

	/**
	 * 识别取消
	 */
	public static native int aiengine_cancel(long handle);

	/**
	 * 结束 
	 */
	public static native int aiengine_delete(long handle);


	/**
	 * qs打点工具
	 */
	public static native int aiengine_log(long handle, String info);

	/**
	 * 前处理函数
	 */
	public static native int aiengine_echo(long handle, byte[] inbuf,
			byte[] outbuf, int size, int blocking);

	/**
	 * 识别参数动态配置
	 */
	public static native int aiengine_opt(long handle, int type, byte[] data,
			int len);


	/**
	 * 识别结果回调接口 回调识别状态
	 */
	public interface aiengine_callback {
		public int run(byte[] userData, int type, byte[] id, int size);
	}

}
