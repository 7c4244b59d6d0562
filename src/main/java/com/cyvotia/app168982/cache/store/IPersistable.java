package com.cyvotia.app168982.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * serialize and deserialize must use the same keys. DiskCacheStore creates instances reflectively
 * and calls init before deserialize.
 */
public interface IPersistable
{
	/**
	 * initialize the object with the context since the constructor was not
	 * called with the context being passed in
	 * @param context
	 */
	public void init(Context context);
	
	/**
	 * serialize the data for this source
	 * @param context
	 * @return Map of the persisting fields
	 */
	public Map<String, String> serialize(Context context);

	/**
	 * deserializes the data into the object
	 * @param context
     * @param data container with all the persisted data
	 */
	public void deserialize(Context context, Map<String, String> data);
}
