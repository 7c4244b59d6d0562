/*
 * Returns the app's internal cache directory, creating it if it is missing.
 */
package com.cyvotia.app168982.storage;

import android.content.Context;

import com.cyvotia.app168982.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {

    @Override
    public File getAppStoragePath(Context c) {
        File f = c.getCacheDir();
        // If creation fails, the failure is only logged and the directory is still returned.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                LogSystem.getLogger().warn("Failed to create cache path [" + f + "]");
            }
        }
        return f;
    }
}
