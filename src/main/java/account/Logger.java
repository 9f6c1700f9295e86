/*
 * Static logging front end under one tag; only logError writes anything, through android.util.Log,
 * while the other levels discard their message.
 */
package account;

import android.util.Log;

public class Logger {
	
	private static String TAG = "mobile-sdk";
	
	public static void logDebug(String message) {
	}
	
	public static void logError(String message) {
		Log.e(TAG, message);
	}

	public static void logInfo(String message) {
	}

	public static void logVerbose(String message) {
	}
	
	public static void logWarning(String message) {
	}
}
