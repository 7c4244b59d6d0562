/*
 * Forwards session start, session end and error reports to Flurry when the flurry.enabled setting
 * allows, passing the flurry.id setting to onStartSession.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.config.SystemConfig;
import com.cyvotia.app168982.util.ErrorUtils;
import com.flurry.android.FlurryAgent;

public final class AnalyticsSystem extends BaseSystem {

	/**
	 * Cached after the first non-null read; while the property is absent, each call queries the
	 * config again.
	 */
	private String flurryId = null;
	
	@Override
	protected void doOnCreate(Context c) throws Exception {
		getFlurryId();	
	}
	
	public final void reportError(Throwable e) {
		if (isEnabled()) {
			String message = e.getMessage();
			// Falls back to the class name so Flurry always receives a message.
			if (message == null) {
				message = e.getClass().getSimpleName();
			}
			FlurryAgent.onError(message, ErrorUtils.stackTraceToString(e, 255), e.getClass().getSimpleName());	
		}
	}

	@Override
	public void onStart(Context c) throws Exception {
		super.onStart(c);
		if (isEnabled()) {
			FlurryAgent.onStartSession(c, getFlurryId());
		}
	}

	@Override
	public void onStop(Context c) throws Exception {
		super.onStop(c);
		if (isEnabled()) {
			FlurryAgent.onEndSession(c);
		}
	}
	
	private final String getFlurryId() {
		if (flurryId == null) {
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	private final boolean isEnabled() {
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// Read on every call rather than cached; no SystemConfig means off, and a missing property
		// means on.
		return sysConfig != null ? sysConfig.getBooleanProperty("flurry.enabled", true) : false;
	}
}
