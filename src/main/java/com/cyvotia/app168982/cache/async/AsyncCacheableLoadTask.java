/*
 * Runs one cacheable's loadData on an AsyncTask background thread, stores the returned code on the
 * cacheable, then passes the cacheable and code to the callback if one is set, so the callback
 * runs on that background thread.
 */
package com.cyvotia.app168982.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;

public class AsyncCacheableLoadTask <T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> 
{	
	@Override
	protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params) {
		
		try
		{
			CacheableLoadDataTask<T, C, K> loadTask = params[0];

			int result = loadTask.getCacheable().loadData(loadTask.getContext(), loadTask.getCallback());
			loadTask.getCacheable().setLastResult(result);

			if (loadTask.getCallback() != null)
			{
				loadTask.getCallback().onComplete(loadTask.getCacheable(), result);
			}
			
			return result;
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		
		// Reached only after an exception; if loadData threw, the cacheable's stored last result
		// is left unchanged.
		return Result.RESULT_FAIL_UNKNOWN;
	}
}
