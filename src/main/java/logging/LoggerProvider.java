/*
 * Holds one process-wide Logger, defaulting to logcat output and replaceable at runtime.
 */
package logging;

public final class LoggerProvider {

    private static Logger logger = new LogcatLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LoggerProvider.logger = logger;
    }
}
