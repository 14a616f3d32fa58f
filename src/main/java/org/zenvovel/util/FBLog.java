package org.zenvovel.util;

import android.util.Log;

/**
 * Log helper of the reader: debug and error lines under a tag.
 */
public class FBLog {

	public static void d(String tag, String msg) {
		// String.valueOf logs a null message as "null" instead of passing null to Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
