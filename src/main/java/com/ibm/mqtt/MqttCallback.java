package com.ibm.mqtt;

/**
 *  Receiver of the events of a MQTT Client, set through {@link MqttClient#setCallback(MqttCallback)}.
 *  
 */
public interface MqttCallback 
{
}
