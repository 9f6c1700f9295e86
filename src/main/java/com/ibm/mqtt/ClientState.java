package com.ibm.mqtt;

/**
 *  State of a MQTT Client, as returned by {@link MqttClient#getClientState()}.
 *  
 */
public class ClientState 
{
}
