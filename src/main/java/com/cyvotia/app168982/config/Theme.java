/*
 * Immutable colour set taken from the config. It is applied to an activity's title and window
 * background, and its colours are exposed for the entry page's styling.
 */
package com.cyvotia.app168982.config;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

/**
 * The app's colours, as given in its config.
 */
public class Theme {

	private int backgroundColor;
	private int descriptionColor;
	private int descriptionTitleColor;

	public Theme(int backgroundColor, int descriptionColor, int descriptionTitleColor) {
		this.backgroundColor = backgroundColor;
		this.descriptionColor = descriptionColor;
		this.descriptionTitleColor = descriptionTitleColor;
	}

	public void apply(Activity activity, String appName) {
		activity.setTitle(appName);
		// Only the background colour is applied here.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
	}

	public final int getDescriptionColor() {
		return descriptionColor;
	}

	public final int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}

	/**
	 * The title colour as #rrggbb, for the entry page's CSS.
	 */
	public final String getDescriptionTitleColorHTMLRGB() {
		// Masking with 0xffffff drops the alpha byte, so 0xff336699 becomes "#336699".
		return String.format("#%06x", descriptionTitleColor & 0xffffff);
	}
}
