package client;

/**
 * The operation is not allowed in the client's current state (for example, not connected).
 */
public class StateException extends ClientException {

	private static final long serialVersionUID = 1L;
}
