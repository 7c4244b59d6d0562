/*
 * Stand-in for Flurry's FlurryAgent (an analytics service, not rebuilt here): it sends nothing
 * and logs each call it gets.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession");
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i("FlurryAgent", "onError " + errorId + "|" + message + "|" + errorClass);
	}
}
