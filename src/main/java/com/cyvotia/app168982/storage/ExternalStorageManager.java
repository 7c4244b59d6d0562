/*
 * Chooses the app's cache directory on external storage, falling back to the internal cache
 * directory when external storage is unavailable or the directory cannot be created.
 */
package com.cyvotia.app168982.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

    /**
     * Holds the first directory chosen; later calls return it without checking storage again, and
     * the subclass shares the same field.
     */
    protected File path = null;

    @Override
    public File getAppStoragePath(Context c) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                // Builds the external root plus /Android/data/, the package name and /cache/ by
                // hand.
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + c.getPackageName() + "/cache/");

                if (!path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        path = super.getAppStoragePath(c);
                    }
                }
            } else {
                path = super.getAppStoragePath(c);
            }
        }
        return path;
    }
}
