package com.cyvotia.app168982.cache.async;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.cache.TTLCache;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.systems.LogSystem;

/**
 * A cache that will automatically query with the origin when an object is requested
 * and defer it to the callback
 *
 * @param <K>
 * @param <E>
 */
public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E>
{
	/**
	 * default maximum attempts
	 */
	private int maxAttempts = 5;
	/**
	 * the last load task that was started
	 */
	private AsyncTask<CacheableLoadDataTask<E, ICallback<E>, K>, Integer, Integer> lastTask;

	public AsyncTTLCache(Context context, int minSize, int maxSize)
	{
		super(context, minSize, maxSize);
	}

	public AsyncTTLCache(Context context, int minSize)
	{
		super(context, minSize);
	}

	public AsyncTTLCache(Context context)
	{
		super(context);
	}

	/**
	 * cancels the last started load task
	 */
	public final void cancelLast() 
	{
		// Only the most recently started task is tracked, so earlier tasks cannot be cancelled
		// here.
		if (this.lastTask != null && !this.lastTask.isCancelled()) 
		{
			this.lastTask.cancel(true);
		}
	}
	
	/**
	 * gets the object associated with key from the cache,
	 * if it is already loaded it will defer to callback immediately,
	 * otherwise it will load data from the cacheable data source asynchronously
	 * and defer to callback when done
	 * 
	 * @param key
	 */
	public void get(K key, ICallback<E> callback)
	{
		boolean goAhead = false;

		// A missing key reports a null element to the callback. The callback is called on every
		// path, so it must not be null.
		E el = super.get(key);

		if(el != null)
		{
			int lastResult = el.getLastResult();
			
			//go ahead if forced or if the last result was a success
			goAhead = (this.ignoreLastResult() || (el.getLastResult() & Result.MASK) == Result.SUCCESS);
			
			// A result outside the success group is retried until attempts exceed maxAttempts, and
			// zero or less means no limit. With 5, loading stops once attempts reaches 6.
			if (!goAhead)
			{
				if (maxAttempts > 0 && el.getAttempts() > maxAttempts) 
				{
					goAhead = false;
					LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
				}
				else
				{
					goAhead = true;
				}
			}
			if (goAhead)
			{
				//If our element is loaded, then send out the values
				if (el.isDataLoaded(context))
				{
					// RESULT_SUCCESS_CACHE masks to SUCCESS, the same success group
					// tested above.
					callback.onComplete(el, Result.RESULT_SUCCESS_CACHE);
				}
				else
				{
					// Attempts count loads started, not loads that failed, and they are counted
					// before the task begins.
					el.incrementAttempts();
				
					//Kick off the async loader
					lastTask = new AsyncCacheableLoadTask<E, K, ICallback<E>>().execute(new CacheableLoadDataTask<E, ICallback<E>,K>(el, callback, context));
				}
			}
			else 
			{
				// Past the attempt limit, the stored result is replayed without loading.
				callback.onComplete(el, lastResult);
			}
		}
		else
		{
			callback.onComplete(null, Result.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * when true, this indicates that we should always reload this data, even if 
	 * the last check was successful
	 * 
	 * @return indicates whether to ignore the last result or not
	 */
	protected boolean ignoreLastResult() 
	{
		// Returning true reloads regardless of the last result, and the attempt limit is then
		// never checked.
		return false;
	}

	/**
	 * returns the maxAttempts
	 *
	 * @return maximum number of attempts
	 */
	public final int getMaxAttempts()
	{
		return this.maxAttempts;
	}

	/**
	 * sets the max attempts to load an object
	 * @param maxAttempts
	 */
	public final void setMaxAttempts(int maxAttempts)
	{
		this.maxAttempts = maxAttempts;
	}
}
