/*
 * Stand-in for Millennial Media's MMAdView (an ad service, not rebuilt here). A plain view that
 * fetches no ad: it logs what it was built with and each call for an ad.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, boolean testMode, Hashtable<String, String> metaData) {
		super(activity);
		Log.i("MMAdView", "created apid=" + apid + " adType=" + adType + " refresh=" + refreshInterval
				+ " testMode=" + testMode + " width=" + metaData.get("width") + " height=" + metaData.get("height"));
	}

	public void callForAd() {
		Log.i("MMAdView", "callForAd");
	}
}
