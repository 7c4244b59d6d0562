/*
 * Stand-in for the Google Maps add-on's MapController: it keeps the centre it is given.
 */
package com.google.android.maps;

public class MapController {

	GeoPoint center;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * Does nothing in this stub; the add-on zooms the map to fit the span.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
