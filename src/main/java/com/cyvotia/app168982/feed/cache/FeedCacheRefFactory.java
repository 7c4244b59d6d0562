/*
 * Builds cache entries for the feed cache: each key becomes the new ref's URL, and the ref is
 * bound to the supplied FeedCache.
 */
package com.cyvotia.app168982.feed.cache;

import com.cyvotia.app168982.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, FeedCacheRef> {
	
	private FeedCache feedCache;

	public FeedCacheRefFactory(FeedCache feedCache) {
		this.feedCache = feedCache;
	}

	public FeedCacheRef create(String key) {
		FeedCacheRef cacheRef = new FeedCacheRef();
		cacheRef.setUrl(key);
		// The ref looks up its feed provider through this cache when loading.
		cacheRef.setCache(feedCache);
		return cacheRef;
	}

}
