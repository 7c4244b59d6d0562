/*
 * Stand-in for the Google Maps add-on's MapController: it keeps the centre and span it is given.
 */
package com.google.android.maps;

public class MapController {

	GeoPoint center;
	int latSpanE6;
	int lonSpanE6;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
