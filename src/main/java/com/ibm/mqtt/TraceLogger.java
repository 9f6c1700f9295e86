/*
 * Declares a trace logging contract in which entries are identified by a level and numeric key
 * with optional parameters, plus setting the trace level from a long value.
 */
package com.ibm.mqtt;

/**
 * Logging helper to encapsulate logging decisions and actions.
 *  
 */
public interface TraceLogger 
{

	/**
	 * Shared constant of four short values, reachable from every implementation.
	 */
	public static final short[] HEADER_FLAGS = new short[] {2, 0, 0, 2};

	void log(Object context, short level, long key, Object param);

	void logException(Object context, short level, long key, Object param, Object params2);

	void logEntry(Object context, short level, long msgId);

	void logWithParams(Object param, short level, long key, Object params1, Object params2, Object params3);

	void setTraceLevel(long maskLevel);

	void logFull(Object context, short level, long traceKey, Object traceArg1, Object traceArg2, Object traceArg3, Object caller);


}
