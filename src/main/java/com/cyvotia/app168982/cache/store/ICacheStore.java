package com.cyvotia.app168982.cache.store;

import android.content.Context;

import com.cyvotia.app168982.cache.ICacheable;
import com.cyvotia.app168982.cache.TTLCache;

/**
 * Moves a whole TTLCache to and from storage. DiskCacheStore's restore clears the cache before
 * loading.
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K,E>>
{
	/**
	 * restore a TTLCache with objects from the store
	 * @param context
	 * @param cache
	 */
	public void restore(Context context, C cache) throws Exception;
	
	/**
	 * save the cache to the store
	 * @param context
	 * @param cache
	 */
	public void save(Context context, C cache) throws Exception;
}
