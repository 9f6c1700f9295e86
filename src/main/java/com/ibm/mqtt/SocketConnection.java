/*
 * Declares a stream connection: connecting by IP and port, opening, reading and writing streams,
 * flushing and closing, each able to throw IOException.
 */
package com.ibm.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Socket connection class 
 */
public interface SocketConnection {

	 void close() throws IOException;

	 InputStream getInputStream() throws IOException;

	 OutputStream getOutputStream() throws IOException;

	 void open() throws IOException;

	 void flush() throws IOException;

	 void connect(String ip, int port) throws IOException;
    
}
