/*
 * Tracks a coarse connection state, set from airplane mode at creation and changeable afterwards
 * through the setter.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {

	private State connectionState = State.CONNECTED;
	
	@Override
	protected void doOnCreate(Context c) throws Exception {
		// Only airplane mode is tested here; NOT_CONNECTED can arrive only through
		// setConnectionState, since the field is private.
		if (ConnectionUtils.isAirplaneModeOn(c)) {
			connectionState = State.AIRPLANE_MODE;
		} else {
			connectionState = State.CONNECTED;
		}
	}
	
	public final State getConnectionState() {
		return connectionState;
	}
	
	public final void setConnectionState(State connectionState) {
		this.connectionState = connectionState;
	}
	
	public static enum State {
		CONNECTED,
		AIRPLANE_MODE,
		NOT_CONNECTED
	}
}
