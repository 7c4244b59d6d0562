package com.cyvotia.app168982.util;

import android.os.Environment;

/**
 * A class for storage util operations. 
 */
public final class StorageUtils {

	/**
	 * Checks to see if we can write to external storage.
	 * @return A flag indicating the availability of external storage for writes.
	 */
	public static final boolean isExternalStorageAvailable() {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts as writable. Read-only or removed media return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }
        return mExternalStorageWriteable;
	}
	
}
