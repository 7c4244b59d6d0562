/*
 * Chooses an external storage manager by platform level on create and drops it on destroy, so
 * getManager returns null outside that span.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app168982.storage.ExternalStorageManager;
import com.cyvotia.app168982.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app168982.storage.IStorageManager;

/**
 * The storage subsystem.
 */
public final class StorageSystem extends BaseSystem {
	
	/** The storage manager to use. */
	private IStorageManager manager;

	@Override
	protected void doOnCreate(Context context) throws Exception {
		if (manager == null) {
			// SDK levels above 7 get the API-8 manager.
			if (Build.VERSION.SDK_INT > 7) {
				manager = new ExternalStorageManagerAPI8();
			} else {
				manager = new ExternalStorageManager();
			}
		}
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		manager = null;
	}

	public IStorageManager getManager() {
		return manager;
	}


}
