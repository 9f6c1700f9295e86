package log;

import logging.LoggerProvider;

/**
 * Static error logging for the database helpers; writes through {@link LoggerProvider#getLogger()}.
 */
public final class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    /**
     * Logs an error with its stack trace.
     *
     * @param msg message, may be null
     * @param tr  the cause
     */
    public static void error(String msg, Throwable tr) {
        LoggerProvider.getLogger().error(TAG, String.valueOf(msg), tr);
    }
}
