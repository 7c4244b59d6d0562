/*
 * Stand-in for the Google Maps add-on's OverlayItem: it keeps the title it is given.
 */
package com.google.android.maps;

public class OverlayItem {

	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		// Point and snippet are dropped here; the add-on keeps them for getPoint and getSnippet.
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
