/*
 * Provides one shared background HandlerThread named "SDK Thread" that is created and started
 * lazily. Callers can use its Looper to run work off their own thread. getInstance is
 * synchronized, so concurrent first calls create and start it only once. It also blocks until the
 * Looper exists, so the caller can build a Handler on it right away.
 */
package com.quavador.common;

import android.os.HandlerThread;

import com.quavador.CrashReporter;
import com.quavador.EchoConfig;

public final class AIHandlerThread extends HandlerThread{
	private static volatile AIHandlerThread mInstance = null;

	private AIHandlerThread(String s) {
		super(s);
		// Outside debug mode, uncaught exceptions on this thread go to CrashReporter.
		if(!EchoConfig.debugMode){
			this.setUncaughtExceptionHandler(new CrashReporter());
		}
	}

	public static synchronized AIHandlerThread getInstance() {
		Logger.debug("AIHandlerThread", "AIHandlerThread getInstance");
		if(mInstance == null) {
			Logger.debug("AIHandlerThread", "mInstance is null , new AIHandlerThread");
			mInstance = new AIHandlerThread("SDK Thread");
		}

		// A null Looper means the thread has not run yet, so this is the point where start is
		// called.
		if(mInstance.getLooper() == null) {
			mInstance.start();
			Logger.debug("AIHandlerThread", "AIHandlerThread , start thread");

			// wait until the looper of the started thread is ready
			while(mInstance.getLooper() == null) {
				try {
					Logger.debug("AIHandlerThread", "mInstance.getLooper() is null sleep 50ms");
					// Polls every 50 ms; an interrupt is only printed and the wait goes on.
					Thread.sleep(50L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
			}

			Logger.debug("AIHandlerThread", "AIHandlerThread started");
		}

		return mInstance;
	}
}
