package client;

/**
 * The MQTT client could not reach or lost the connection to the broker.
 */
public class ConnectionException extends ClientException {

	private static final long serialVersionUID = 1L;
}
