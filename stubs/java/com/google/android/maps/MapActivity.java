/*
 * Stand-in for the Google Maps add-on's MapActivity (the add-on is not served by any registry
 * here). A plain Activity: only what this app calls.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
