package account;

/**
 * Connect and read timeouts of gateway requests, in milliseconds.
 */
public class NetworkTimeouts {
    private static final int CONNECT_TIMEOUT = 60 * 1000;
    private static final int SO_TIMEOUT = 60 * 1000;

    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public static int getSoTimeout() {
        return SO_TIMEOUT;
    }
}
