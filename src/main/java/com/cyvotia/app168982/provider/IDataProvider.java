package com.cyvotia.app168982.provider;

import android.content.Context;

import com.cyvotia.app168982.event.ICallback;

/**
 * Represents a provider of data. It is useful to abstract out since we may be reading data over
 * a HTTP connection, or from a SQLite database, or the disk, or whatever. The IDataProvider
 * defines an interface on how the data is gotten.
 *
 * @param <T> Type of data that will be returned from the data source
 * @param <P> A class which implements {@link IProvidable}. This abstracts out all the information required to access data or a resource. This signifies what kind of data can be gotten from this provider.
 * @param <R> A class which extends the {@link IProviderResult}
 */
public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>>
{
	/**
	 * Accesses the data provided by this IDataProvider, and returns a result.
	 * 
	 * @param context The Application context that is requesting the data
	 * @param info    the IProvidable instance capable of accessing the given R
	 * @param callback callback to monitor progress, if appropiate
	 * @return A result signifying the data gotten
	 */
	public R    getData(Context context, P info, ICallback<?> callback);

    /**
    * Initializes this provider.
    *
    * @param context
    */
   void init(Context context);

   /**
    * Releases this provider. The context passed should be the same context passed to {@link #init(Context)}.
    */
   void destroy(Context context);
}
