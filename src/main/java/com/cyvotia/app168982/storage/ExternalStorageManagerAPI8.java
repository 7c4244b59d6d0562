/*
 * Prefers the directory Context.getExternalCacheDir returns, deferring to ExternalStorageManager's
 * hand-built external path, and from there to the internal cache, when that is unavailable.
 */
package com.cyvotia.app168982.storage;

import android.content.Context;

import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

    @Override
    public File getAppStoragePath(Context c) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                // getExternalCacheDir can return null, for instance when the storage is not
                // mounted; that case goes to the parent through the else-if branch.
                path = c.getExternalCacheDir();

                if (path != null && !path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        // Cleared first, or super would return the path that could not be made.
                        path = null;
                        path = super.getAppStoragePath(c);
                    }
                } else if (path == null) {
                    path = super.getAppStoragePath(c);
                }
            } else {
                // The parent checks availability again and so settles on the internal cache
                // directory.
                path = super.getAppStoragePath(c);
            }
        }
        return path;
    }
}
