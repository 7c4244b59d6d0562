/*
 * Captures the default display's metrics and the app resources once at creation so other code can
 * read them.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceSystem extends BaseSystem {

	private DisplayMetrics displayMetrics;
	private Resources resources;

	@Override
	protected void doOnCreate(Context c) throws Exception {
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// A snapshot: nothing here refreshes it, and both getters return null before doOnCreate
		// runs.
		display.getMetrics(displayMetrics);

		this.resources = c.getResources();
	}

	public final DisplayMetrics getDisplayMetrics() {
		return this.displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}

}
