/*
 * Reads the global airplane mode setting, treating a missing value as off and any non-zero value
 * as on.
 */
package com.cyvotia.app168982.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Utility class for the device's connection state.
 */
public final class ConnectionUtils {

	public static final boolean isAirplaneModeOn(Context c) {
		return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
