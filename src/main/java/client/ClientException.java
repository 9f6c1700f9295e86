package client;

/**
 * Base of the exceptions that {@link com.ibm.mqtt.MqttClient} operations throw.
 */
public class ClientException extends Exception {

	private static final long serialVersionUID = 1L;
}
