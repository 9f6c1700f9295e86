package log;

import logging.LoggerProvider;

/**
 * <p>
 * Static logging entry for code without a logger of its own; writes through
 * {@link LoggerProvider#getLogger()}.
 */
public final class AppLog {

	private static final String TAG = "AppLog";

	private AppLog() {
		super();
	}

	/**
	 * Log an error with its stack trace.
	 *
	 * @param msg message, may be null
	 * @param tr {@link Throwable}
	 */
	public static void error(String msg, Throwable tr) {
		LoggerProvider.getLogger().error(TAG, String.valueOf(msg), tr);
	}

	/**
	 * Log a warning with its stack trace.
	 *
	 * @param msg message, may be null
	 * @param tr {@link Throwable}
	 */
	public static void warn(String msg, Throwable tr) {
		LoggerProvider.getLogger().warn(TAG, String.valueOf(msg), tr);
	}
}
