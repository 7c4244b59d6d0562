/*
 * Supplies feeds to the generic URL data provider. The download target file comes from the cache
 * reference, and the stream is parsed by the FeedReader given at construction. The parsed feed is
 * stored in a fresh FeedProviderResult that is marked as successful.
 */
package com.cyvotia.app168982.feed.provider;

import android.content.Context;

import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.feed.FeedReader;
import com.cyvotia.app168982.feed.cache.FeedCacheRef;
import com.cyvotia.app168982.feed.components.Feed;
import com.cyvotia.app168982.net.IDownloader;
import com.cyvotia.app168982.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class FeedProvider extends UrlDataProvider<Feed, FeedCacheRef, FeedProviderResult> {

	private FeedReader reader;
	
	public FeedProvider(FeedReader reader, IDownloader downloader) {
		super(downloader);
		this.reader = reader;
	}
	
	@Override
	public void loadFromStream(Context context, FeedProviderResult result,
			FeedCacheRef cacheRef, InputStream stream) throws Exception {
			// A parse failure propagates out of loadFromStream as an exception, so the success
			// code is set only after reading has finished.
			Feed feed = reader.read(stream);
			result.setData(feed);
			result.setResult(Result.RESULT_SUCCESS);
	}

	@Override
	public FeedProviderResult createResult() {
		return new FeedProviderResult();
	}

	@Override
	public File getLocalTempFileForDownload(Context context,
			FeedCacheRef cacheRef) {
		return cacheRef.getFile(context);
	}

	
	public FeedReader getReader() {
		return reader;
	}
	
}
