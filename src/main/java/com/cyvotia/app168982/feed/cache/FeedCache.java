package com.cyvotia.app168982.feed.cache;

import android.content.Context;

import com.cyvotia.app168982.cache.async.AsyncTTLCache;
import com.cyvotia.app168982.config.SystemConfig;
import com.cyvotia.app168982.feed.provider.FeedProvider;
import com.cyvotia.app168982.util.StorageUtils;

/**
 * Maps a feed URL key to its cache ref; entry and byte limits come from SystemConfig properties.
 */
public class FeedCache extends AsyncTTLCache<String , FeedCacheRef> {

	/**
	 * The provider to be used.
	 */
	private FeedProvider feedProvider;
	
	public FeedCache(Context context) {
		// With the properties unset, initial capacity is 1 and maximum capacity is 200 entries.
		super(context, 
				SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), 
				SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
		
	}

	/**
	 * Return the feedProvider
	 * 
	 * @return - the feedProvider
	 */
	public final FeedProvider getFeedProvider() {
		return this.feedProvider;
	}

	/**
	 * Set the feedProvider to the specified value
	 * 
	 * @param - feedProvider - the feedProvider to set
	 */
	final public void setFeedProvider(FeedProvider feedProvider) {
		this.feedProvider = feedProvider;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
		
		// the byte limit depends on whether external storage is available
		if (StorageUtils.isExternalStorageAvailable()) {
			// Both branches default to 5242880 bytes (5 × 1024 × 1024); only the property name
			// read differs.
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5242880l));
		} else {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5242880l));
		}
		
		setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));
		
	}

	/**
	 * Always ignore the last result.
	 */
	@Override
	protected boolean ignoreLastResult() {
		return true;
	}

	
	@Override
	public boolean put(String key, FeedCacheRef cacheRef) {
		// Every stored ref gets this cache as its back-reference, because its load methods reach
		// the feed provider through it.
		cacheRef.setCache(this);
		return super.put(key, cacheRef);
	}

	@Override
	public boolean put(String key, FeedCacheRef cacheRef, long numOfSeconds) {
		cacheRef.setCache(this);
		return super.put(key, cacheRef, numOfSeconds);
	}

}
