package client;

/**
 * Listener for the connection status of a {@link com.ibm.mqtt.MqttClient}, set through
 * {@link com.ibm.mqtt.MqttClient#setStatusListener(StatusListener)}.
 */
public interface StatusListener {
}
