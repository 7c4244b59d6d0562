/*
 * Plain value object for one configured section, built by the config loader and only read
 * afterwards.
 */
package com.cyvotia.app168982.config;

/**
 * One section of the app: a feed shown as a list ("rss") or as an image grid ("album").
 */
public class Section {

	private String sectionName;
	private String url;
	private String sectionType;
	private String iconPath;

	/**
	 * All values are stored as given; none is checked or defaulted here.
	 */
	public Section(String sectionName, String url, String sectionType, String iconPath) {
		this.sectionName = sectionName;
		this.url = url;
		this.sectionType = sectionType;
		this.iconPath = iconPath;
	}

	public final String getSectionName() {
		return sectionName;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * The config loader supplies "rss" when the file names no type.
	 */
	public final String getSectionType() {
		return sectionType;
	}

	/**
	 * The icon's file under assets/tabbar_images, or null when the section has none.
	 */
	public final String getIconPath() {
		return iconPath;
	}
}
