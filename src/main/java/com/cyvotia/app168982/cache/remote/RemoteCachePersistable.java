package com.cyvotia.app168982.cache.remote;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.cache.async.IAsyncCacheable;
import com.cyvotia.app168982.cache.store.AndroidCachePersistable;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.provider.IProvidable;
import com.cyvotia.app168982.systems.ConnectionSystem;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed by its url, with the MD5 hash of the url as its file name. The initial lastResult
 * RESULT_NEW masks to SUCCESS, which AsyncTTLCache treats as success, so a fresh object goes
 * straight to the isDataLoaded check.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable
{
	/**
	 * the url of the cacheable object
	 */
	protected String url;
	
	/**
	 * the last result code for the data
	 */
	protected int lastResult = Result.RESULT_NEW;
	
	/**
	 * the number of attempts we've made to download the resource
	 */
	protected int attempts = 0;

	/**
	 * the system time stamp at the last time we loaded from the provider
	 */
	protected long lastTimeLoadedFromProvider = -1;

	
	public String getUrl()
	{
		return this.url;
	}

	/**
	 * Once getFile has cached its File, changing the url does not move the file.
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getLastResult()
	{
		return lastResult;
	}

	public void setLastResult(int lastResult)
	{
		this.lastResult = lastResult;
	}
	
	public String getFileName()
	{
		return HashUtils.getMd5Hash(url);
	}

	/**
	 * Expects the keys written by serialize, and a missing result or timestamp makes the parse
	 * throw NumberFormatException. attempts is not persisted, so it restarts at zero.
	 */
	public void deserialize(Context context, Map<String, String> data)
	{
		this.lastResult = Integer.parseInt(data.get("result"));
		this.lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
		this.url = data.get("url");
	}

	public Map<String, String> serialize(Context context)
	{
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", String.valueOf(this.lastResult));
		data.put("url", this.url);
		data.put("lastTimeLoadedFromProvider", String.valueOf(this.lastTimeLoadedFromProvider));
		return data;
	}

	/**
	 * <ol>
	 * 	<li> load the data from the file
	 * 	<li> if the file does not exist then load off the network
	 * 	<li> if the file has expired then load off the network
	 * 	<li> if not connected to the network return with an error
	 */
	public <T> int loadData(Context context, ICallback<T> callback)
	{
		// The local store is tried first. The provider is used only when the store is not valid or
		// has expired.
		int result = this.loadFromLocalStore(context, callback);
		
		//local store not valid, force provider load
		if ((result & Result.MASK) == Result.RESULT_FAIL)
		{
			result = this.doProviderLoad(context, callback);

			//Set the time stamp of when we last loaded from pure source
			if ((result & Result.MASK) == Result.SUCCESS)
			{
				// The timestamp advances only when the provider load succeeds.
				this.lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		}
		else if (result == Result.RESULT_SUCCESS_EXPIRED) //the store is expired, so also kick off a load from provider
		{
			// The local result is kept unless the provider load succeeds, so expired data is still
			// returned when offline or when the load fails.
			LogSystem.getLogger().info(this.url + " has expired, force load from provider...");
			
			int proResult = this.doProviderLoad(context, callback);
			
			//Set the time stamp of when we last loaded from pure source
			if ((proResult & Result.MASK) == Result.SUCCESS)
			{
				this.lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = proResult;
			}
		}
		
		return result;
	}
	
	/**
	 * loads from the origin provider if there is an active network connection
	 *
	 * @param context
	 * @param callback
	 * @return result code indicating status
	 */
	private final <T> int doProviderLoad(Context context, ICallback<T> callback)
	{
		int result;
		
		// Without a connection the provider is never contacted, and RESULT_FAIL_NO_CONNECTION is
		// returned.
		if (SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED))
		{
			//Load from the server
			result = this.loadFromProvider(context, callback);
		}
		//not connected
		else 
		{
			result = Result.RESULT_FAIL_NO_CONNECTION;
		}

		return result;
	}
	
	/**
	 * load data from local store
	 * @param context
	 * @return result code indicating status
	 */
	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);
	
	/**
	 * load data from origin
	 *
	 * @param context
	 * @return result code indicating status
	 */
	protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);
	
	/**
	 * all data is loaded from an external resource, so always return true
	 */
	@Override
	public boolean restore(Context context) throws Exception 
	{
		// Replaces the file read in FilePersistable.restore, so onGet never reads the file and
		// data arrives only through loadData.
		return true;
	}

	/**
	 * the key of this object is its url
	 */
	@Override
	public String getKey() 
	{
		return this.url;
	}

	/**
	 * returns the number of attempts that have been made to retrieve the data for this cacheable object
	 * @return attempts
	 */
	public final int getAttempts()
	{
		return this.attempts;
	}

	/**
	 * increments the number of attempts
	 */
	public final void incrementAttempts()
	{
		this.attempts++;
	}

	/**
	 * get the last time we loaded from pure source (not from store)
	 * @return {@link #lastTimeLoadedFromProvider}
	 */
	public final long getLastTimeLoadedFromProvider()
	{
		return lastTimeLoadedFromProvider;
	}
}
