package com.cyvotia.app168982.cache.async;

import android.content.Context;

import com.cyvotia.app168982.cache.ICacheable;
import com.cyvotia.app168982.event.ICallback;

/**
 * An element that AsyncTTLCache loads in the background. The int that loadData returns is stored
 * through setLastResult and tested against Result.MASK.
 */
public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K>
{
	/**
	 * loads the data for this object
	 * 
	 * @param context
	 * @param callback
	 * @return result code
	 */
	<T> int loadData(Context context, ICallback<T> callback);

	/**
	 * returns the current number of attempts to load the object
	 * @return attempts
	 */
	int getAttempts();

	/**
	 * increments the number of attempts
	 */
	void incrementAttempts();

	/**
	 * return the last result of the data load operation
	 * @return last results mask
	 */
	int getLastResult();
	
	/**
	 * set the last result of the data load operation
	 */
	void setLastResult(int lastResult);

	/**
	 * indicates whether the data for this object is loaded and should be available immediately when called from {@link #loadData(Context, ICallback)}
	 *
	 */
	boolean isDataLoaded(Context context);
}
