package com.cyvotia.app168982.log;

/**
 * General logging subsystem
 */
public abstract class Logger {
	
	/**
	 * Logs debugging message
	 * 
	 * @param msg
	 */
	public abstract void debug(String msg);
	
	/**
	 * Logs informational message
	 * 
	 * @param msg
	 */
	public abstract void info(String msg);
	
	/**
	 * Logs warning message
	 * 
	 * @param msg
	 */	
	public abstract void warn(String msg);
	
	/**
	 * Logs warning message
	 * 
	 * @param msg
	 * @param exception
	 */	
	public abstract void warn(String msg, Throwable exception);
	
	/**
	 * Logs error message
	 * 
	 * @param msg
	 */	
	public abstract void error(String msg);
	
	/**
	 * Logs error message
	 * 
	 * @param msg
	 */
	public abstract void error(String msg, Throwable exception);

}
