/*
 * Gives every system once-only create and destroy handling, plus empty defaults for the other
 * lifecycle callbacks that subclasses override as needed.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {

	boolean created = false;
	
	@Override
	public final void onCreate(Context c) throws Exception {
		if (!created) {
			// created is set only after doOnCreate returns, so a throw leaves it false and the
			// next onCreate tries again.
			doOnCreate(c);
			created = true;
		}
	}
	
	protected abstract void doOnCreate(Context c) throws Exception;

	@Override
	public final void onDestroy(Context c) throws Exception {
		if (created) {
			// Cleared before doOnDestroy, so a throw there still leaves the system counted as
			// destroyed.
			created = false;
			doOnDestroy(c);
		}
	}
	
	protected void doOnDestroy(Context c) throws Exception {
	}

	@Override
	public void onStart(Context c) throws Exception {
	}

	@Override
	public void onStop(Context c) throws Exception {
	}
	
	@Override
	public void onPause(Context c) throws Exception {
	}

	@Override
	public void onResume(Context c) throws Exception {
	}
}
