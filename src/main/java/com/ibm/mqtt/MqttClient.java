/*
 * Declares the contract of a messaging client: subscribing and unsubscribing by name, publishing
 * text or bytes, connection lifecycle, and queries on connection state, pending messages and
 * acknowledgements, with callback and listener hooks.
 */
package com.ibm.mqtt;

import client.StateException;

/**
 *  Interface for a MQTT Client.
 *  
 */
public interface MqttClient 
{

	/** TCP URI prefix */
	public static final String TCP_URI_PREFIX   = "tcp://";
	/** Local URI prefix */
	public static final String LOCAL_URI_PREFIX = "local://";


   /**
    * Unlike subscribeAll and publishBytes, which take int levels, qos here is a short, so callers
    * moving between forms must convert the type.
    */
   public void subscribe(String name, boolean clean, short qos) 
   throws client.ConnectionException, StateException, client.ServiceException, client.ClientException;
      
   /**
    * The names and levels arrive as two separate arrays, and IllegalArgumentException is declared
    * as an unchecked outcome for bad arguments.
    */
   public int subscribeAll(String[] names, int[] qosLevels) 
   throws client.ClientException, client.ConnectionException, IllegalArgumentException;

   public void publish(String destinationName, boolean retained, short qos, String message, 
   		int timeout, String msgType, boolean synchFlag) 
    throws client.ConnectionException, StateException, client.ServiceException, client.ClientException ;
   
   public int publishBytes(String topicName, byte[] message, int qos, boolean retained) 
    throws client.ClientException, StateException, client.ConnectionException, IllegalArgumentException;
   
   public int unsubscribeAll(String[] names) 
   throws client.ClientException, client.ConnectionException, IllegalArgumentException;
   
   /**
    * connect declares no checked exception, while start and reconnect declare ConnectionException,
    * which callers must catch or declare.
    */
   public void connect() ;
   
   public void start() throws client.ConnectionException ;
   
   public void reconnect() throws client.ConnectionException ;
   
   public void disconnect() throws StateException ;
   
   public boolean isConnected();
   public ClientState getClientState();
   public String getClientId() ;
   public void setCallback(MqttCallback callback) ;
   public void setKeepAlive(int secs) ;
   public void setStatusListener(client.StatusListener listener) ;   
   public int getPendingCount();
   public boolean hasPendingAck(int msgID);
   public void clearState() ;
   
   


}
