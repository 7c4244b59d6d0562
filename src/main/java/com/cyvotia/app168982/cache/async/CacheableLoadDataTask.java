/*
 * Holds the three values an AsyncCacheableLoadTask needs for one load: the cacheable to load, the
 * callback to notify and the Android context passed on to loadData.
 */
package com.cyvotia.app168982.cache.async;

import android.content.Context;

import com.cyvotia.app168982.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{
	public CacheableLoadDataTask(T cacheable, C callback, Context context)
	{
		this();
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
	}

	public CacheableLoadDataTask()
	{
		super();
	}

	/**
	 * May be null; the load task then skips notification.
	 */
	private C callback;
	private T cacheable;
	private Context context;

	public C getCallback()
	{
		return callback;
	}

	public void setCallback(C callback)
	{
		this.callback = callback;
	}

	public T getCacheable()
	{
		return this.cacheable;
	}

	public void setCacheable(T cacheable)
	{
		this.cacheable = cacheable;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
}
