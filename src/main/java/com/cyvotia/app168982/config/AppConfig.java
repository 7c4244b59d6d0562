/*
 * Read-only view of the settings. The fields are package-private so a loader in this package can
 * set them directly, and they stay null, or 0 for appID, until it does.
 */
package com.cyvotia.app168982.config;

import java.util.Map;

/**
 * The app's own settings: its name and ids, the session host, the splash, the ad, the theme and
 * the sections. Filled by an IConfigLoader.
 */
public class AppConfig {

	String appName;
	int appID;
	String buildID;
	/**
	 * AssetJSONConfigLoader takes this from the device's settings, not from the config file.
	 */
	String deviceID;
	String cyvotiaHost;
	String splashUrl;
	String adType;
	String adTag;
	Theme theme;
	Section homeSection;
	Map<String, Section> sections;

	public final String getAppName() {
		return appName;
	}

	public final int getAppID() {
		return appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	/**
	 * The id of the device the app runs on.
	 */
	public final String getDeviceID() {
		return deviceID;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final String getSplashUrl() {
		return splashUrl;
	}

	public final String getAdType() {
		return adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final Theme getTheme() {
		return theme;
	}

	/**
	 * Null when the configured home section name matches no section.
	 */
	public final Section getHomeSection() {
		return homeSection;
	}

	/**
	 * The sections by name; values() keeps the order of the config.
	 */
	public final Map<String, Section> getSections() {
		return sections;
	}
}
