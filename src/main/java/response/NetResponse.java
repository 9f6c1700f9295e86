package response;

/**
 * One exchange with the gateway. NetClient sends it only when its state is STATE_READY.
 */
public abstract class NetResponse {
    public static final int STATE_READY = 3;

    public int state;
}
