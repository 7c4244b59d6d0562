/*
 * One shared Properties object is filled by init and read through typed getters, each of which
 * trims the raw value before converting it.
 */
package com.cyvotia.app168982.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's system settings, read from the system.properties asset. Before init, and for a key
 * that is not set, the getters return the default they are given.
 */
public final class SystemConfig {

	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	public static final SystemConfig getInstance() {
		return instance;
	}

	public synchronized void init(Context c) throws Exception {
		InputStream is = c.getAssets().open("system.properties");
		try {
			// Clearing first makes a repeated init replace the earlier settings rather than merge
			// with them.
			properties.clear();
			properties.load(is);
		} finally {
			is.close();
		}
	}

	/**
	 * @return the property's value, or null when it is not set
	 */
	public String getProperty(String name) {
		// Trimming removes the trailing spaces that Properties keeps, so " 42 " still parses as
		// 42.
		String value = properties.getProperty(name);
		return value == null ? null : value.trim();
	}

	public String getStringProperty(String name, String defaultValue) {
		String value = getProperty(name);
		return value == null ? defaultValue : value;
	}

	public int getIntProperty(String name, int defaultValue) {
		String value = getProperty(name);
		// A set value that is not a whole number throws NumberFormatException rather than falling
		// back to the default.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public long getLongProperty(String name, long defaultValue) {
		String value = getProperty(name);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		String value = getProperty(name);
		// Only "true", in any letter case, gives true; any other set value gives false, not the
		// default.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
}
