/*
 * Owns the ad view factories, keyed by ad type, and decides whether ads are on. Callers pass an ad
 * type to createAd or triggerUpdate, which look up the matching factory and delegate to it.
 */
package com.cyvotia.app168982.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.ads.IAdViewFactory;
import com.cyvotia.app168982.ads.debug.DebugAdViewFactory;
import com.cyvotia.app168982.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app168982.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {

	/**
	 * TreeMap keys use natural ordering, so a null ad type makes get throw NullPointerException.
	 */
	private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();
	private boolean enabled = true;
	
	@Override
	protected void doOnCreate(Context c) throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		// Ads are on only when ads.enabled, default true, allows it and the app config names an ad
		// type; reading both needs ConfigSystem to be created first.
		enabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true)
                && !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
	}

    @SuppressWarnings("unchecked")
	public final <T, V extends View> IAdViewFactory<T, V> getFactory(String adType) {
		return (IAdViewFactory<T, V>) factories.get(adType);
	}
	
	public void triggerUpdate(Activity a, View v, String adType) {
		IAdViewFactory<Object, View> factory = getFactory(adType);
		// An unknown ad type makes this a no-op.
		if (factory != null) {
			factory.triggerUpdate(a, v);
		}
	}
	
	public View createAd(Activity a, String adType) {
		IAdViewFactory<Object, View> factory = getFactory(adType);
		// An unknown ad type yields an empty View, so callers always get a view to place.
		return factory != null ? factory.createAd(a, factory.getExtras(a)) : new View(a);
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
}
