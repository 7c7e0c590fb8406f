/*
 * Passes the SDK's info and error lines to Android's Log under the caller's tag.
 */
package mm.purchasesdk.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class Logger {

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
