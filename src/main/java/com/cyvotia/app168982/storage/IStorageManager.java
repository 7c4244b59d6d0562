/*
 * Contract for choosing the directory an app keeps its cache files in.
 */
package com.cyvotia.app168982.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
    public File getAppStoragePath(Context c);
}
