/*
 * A DiskCacheStore whose file lives in the app storage directory from the storage system's
 * manager, so getCacheFile resolves to that directory plus the constructor's filename.
 */
package com.cyvotia.app168982.cache.store;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.ICacheable;
import com.cyvotia.app168982.cache.TTLCache;

import java.io.File;

public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> extends DiskCacheStore<K, T, C>
{

	public AndroidCacheStore(String filename)
	{
		super(filename);
	}

	public File getStorePath(Context context)
	{
		return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
	}
}
