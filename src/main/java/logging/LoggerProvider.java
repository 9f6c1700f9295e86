package logging;

public final class LoggerProvider {

    private static Logger2 logger = new LogcatLogger();

    public static Logger2 getLogger() {
        return logger;
    }

    public static void setLogger(Logger2 logger) {
        LoggerProvider.logger = logger;
    }
}
