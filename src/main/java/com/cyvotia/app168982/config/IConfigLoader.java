/*
 * Contract for filling an AppConfig in place; a loader may throw when the settings cannot be read.
 */
package com.cyvotia.app168982.config;

import android.content.Context;

/**
 * Fills an AppConfig from wherever the app's settings are kept.
 */
public interface IConfigLoader {
	public void loadConfig(Context c, AppConfig config) throws Exception;
}
