/*
 * Sends log messages to the Android system log under one fixed tag, dropping any message whose
 * level constant is below the current threshold. A lower threshold lets more through, and the
 * default DEBUG passes every level.
 */
package com.cyvotia.app168982.log;

import android.util.Log;

/**
 * Logging system for device
 */
public class AndroidLogger extends Logger {
	
	private static final String defaultTag = "CyvoTia";

	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	
	/**
	 * Each method compares this threshold with its own level. Setting it to ERROR keeps only
	 * error() calls, and any value above 4 silences all output.
	 */
	private int logLevel = DEBUG;

	@Override
	public void debug(String msg) {
		if (logLevel <= DEBUG) {
			Log.d(defaultTag, msg);
		}
	}

	@Override
	public void error(String msg) {
		if (logLevel <= ERROR) {
			Log.e(defaultTag, msg);
		}
	}

	@Override
	public void error(String msg, Throwable exception) {
		if (logLevel <= ERROR) {
			Log.e(defaultTag, msg, exception);
		}
	}

	@Override
	public void info(String msg) {
		if (logLevel <= INFO) {
			Log.i(defaultTag, msg);
		}
	}

	@Override
	public void warn(String msg) {
		if (logLevel <= WARN) {
			Log.w(defaultTag, msg);
		}
	}

	@Override
	public void warn(String msg, Throwable exception) {
		if (logLevel <= WARN) {
			Log.w(defaultTag, msg, exception);
		}
	}
	
	public final int getLogLevel() {
		return logLevel;
	}

	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

}
