/*
 * Builds and owns the image and feed caching pipelines: each pairs a downloader chain with a
 * provider and a cache, and each cache has a store that saves and restores its contents. Creation
 * wires everything and then restores saved contents; destruction saves before tearing down. Pause
 * and resume are passed on to both caches. save and restore need doOnCreate to have run, since the
 * stores and caches are null before it.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.cache.store.AndroidCacheStore;
import com.cyvotia.app168982.config.SystemConfig;
import com.cyvotia.app168982.feed.FeedReader;
import com.cyvotia.app168982.feed.cache.FeedCache;
import com.cyvotia.app168982.feed.cache.FeedCacheRef;
import com.cyvotia.app168982.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app168982.feed.provider.FeedProvider;
import com.cyvotia.app168982.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app168982.image.cache.ImageCache;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.image.cache.ImageCacheRefFactory;
import com.cyvotia.app168982.image.provider.ImageProvider;
import com.cyvotia.app168982.net.FallbackDownloader;
import com.cyvotia.app168982.net.HttpClientDownloader;
import com.cyvotia.app168982.net.IDownloader;
import com.cyvotia.app168982.net.URLDownloader;

public final class CacheSystem extends BaseSystem {

	private IDownloader imageDownloader;
	private IDownloader feedDownloader;

	private FeedProvider feedProvider;
	private FeedCache feedCache;

	private ImageProvider imageProvider;
	private ImageCache imageCache;

    private AndroidCacheStore<String, FeedCacheRef, FeedCache> feedStore;
    private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

	@Override
	protected void doOnCreate(Context c) throws Exception {
		HttpClientDownloader httpImageDownloader = new HttpClientDownloader(c);
		HttpClientDownloader httpFeedDownloader = new HttpClientDownloader(c);
		URLDownloader urlImageDownloader = new URLDownloader(c);
		URLDownloader urlFeedDownloader = new URLDownloader(c);

		// Both limits default to 5 * 1024 * 1024 = 5,242,880 bytes unless the system config sets
		// them.
		long imageMaxAllowedDataSize = SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5 * 1024 * 1024);
		long feedMaxAllowedDataSize = SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024);
		
		httpImageDownloader.setMaxDataSizeBytes(imageMaxAllowedDataSize);
		httpFeedDownloader.setMaxDataSizeBytes(feedMaxAllowedDataSize);
		// The URL downloaders copy the limit from their HTTP partner, so each pair shares one
		// limit.
		urlImageDownloader.setMaxDataSizeBytes(httpImageDownloader.getMaxDataSizeBytes());
		urlFeedDownloader.setMaxDataSizeBytes(httpFeedDownloader.getMaxDataSizeBytes());

		// The HTTP-client downloader is passed first and the URL-based one second.
		imageDownloader = new FallbackDownloader(httpImageDownloader, urlImageDownloader);
		feedDownloader = new FallbackDownloader(httpFeedDownloader, urlFeedDownloader);

		imageDownloader.init(c);
		feedDownloader.init(c);

		imageProvider = new ImageProvider(imageDownloader);
		imageCache = new ImageCache(c);
		imageCache.setImageProvider(imageProvider);
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
        // Each cache's max attempts default to 5 unless the system config sets a value.
        imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		imageCache.init(c);

		FeedReader fr = new CyvoTiaFeedReader();

		feedProvider = new FeedProvider(fr, feedDownloader);
		feedCache = new FeedCache(c);
		feedCache.setFeedProvider(feedProvider);
		feedCache.setObjectFactory(new FeedCacheRefFactory(feedCache));
        feedCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("feed.cache.maxAttempts", 5));
		feedCache.init(c);

        // Each store gets its own name, one for feeds and one for images.
        feedStore = new AndroidCacheStore<String, FeedCacheRef, FeedCache>("feed.cache");
        imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");

        // Runs last because restore fills the caches built above.
        restore(c);
	}
	
	@Override
	protected void doOnDestroy(Context c) throws Exception {
		// Saves before destroy so the caches still hold their contents when they are written out.
		save(c);
		destroy(c);
	}
	
	@Override
	public void onPause(Context c) throws Exception {
		// The null checks let pause and resume arrive before creation, when the caches do not
		// exist yet.
		if (imageCache != null) {
			imageCache.pause();
		}
		if (feedCache != null) {
			feedCache.pause();			
		}
		super.onPause(c);
	}
	
	@Override
	public void onResume(Context c) throws Exception {
		if (imageCache != null) {
			imageCache.resume();
		}
		if (feedCache != null) {
			feedCache.resume();						
		}
		super.onResume(c);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}

	public final FeedCache getFeedCache() {
		return feedCache;
	}

    public final void save(Context c) throws Exception {
        feedStore.save(c, feedCache);
        imageStore.save(c, imageCache);
    }

    public final void restore(Context c) throws Exception {
        feedStore.restore(c, feedCache);
        imageStore.restore(c, imageCache);
    }

	/**
	 * Tears down the caches before the providers they were given.
	 */
	public final void destroy(Context c) throws Exception {
		if (imageCache != null) {
			imageCache.destroy(c);
		}
		if (feedCache != null) {
			feedCache.destroy(c);
		}
		if (feedProvider != null) {
			feedProvider.destroy(c);
		}
		if (imageProvider != null) {
			imageProvider.destroy(c);
		}
    }

}
