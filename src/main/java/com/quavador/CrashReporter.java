/*
 * Formats an uncaught throwable's full stack trace into one string and logs it under a fixed tag,
 * at error level when EchoConfig.debugMode is on and at warning level otherwise.
 */
package com.quavador;

import com.quavador.common.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序的Crash处理，把异常堆栈输出到日志。
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		ex.printStackTrace(pw);
		String stack = sw.getBuffer().toString();
		if(EchoConfig.debugMode) {
			Logger.e("AIUncaughtExceptionHandler", stack);
		}else {
			Logger.w("AIUncaughtExceptionHandler", stack);
		}
	}

}
