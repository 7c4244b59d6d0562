/*
 * Loads app settings from the config.json asset and initialises the shared SystemConfig, exposing
 * both to the other systems.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.config.AppConfig;
import com.cyvotia.app168982.config.AssetJSONConfigLoader;
import com.cyvotia.app168982.config.IConfigLoader;
import com.cyvotia.app168982.config.SystemConfig;

public final class ConfigSystem extends BaseSystem {
	
	private AppConfig appConfig;
	private SystemConfig sysConfig;
	
	@Override
	protected void doOnCreate(Context c) throws Exception {
		// Skips loading when both configs are already present.
		if (appConfig == null || sysConfig == null) {
			
			this.appConfig = new AppConfig();
			
			IConfigLoader cl = new AssetJSONConfigLoader("config.json");

			cl.loadConfig(c, appConfig);
			
			sysConfig = SystemConfig.getInstance();
			sysConfig.init(c);
		}
	}

	@Override
	protected void doOnDestroy(Context c) throws Exception {
		// Nulling both makes the next doOnCreate load them again; until then both getters return
		// null.
		sysConfig = null;
		appConfig = null;
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
}
