package com.cyvotia.app168982.feed.cache;

import android.content.Context;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.cache.remote.RemoteCachePersistable;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.feed.components.Feed;
import com.cyvotia.app168982.feed.provider.FeedProviderResult;
import com.cyvotia.app168982.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Extension for Cacheable which adds RSS feed bits.
 *
 */
public class FeedCacheRef extends RemoteCachePersistable {
	
	/**
	 * The actual feed data.
	 */
	private Feed feed;
	
	/**
	 * Optional title to be displayed for this feed.
	 */
	private String title;
	
	/**
	 * The cache that this ref belongs to.
	 */
	private FeedCache cache;
	
	public FeedCacheRef() { 
		
	}
	 
	@Override
	public boolean isDataLoaded(Context context) {
		// Loaded means only that a feed object is held; a feed with no entries still counts.
		return feed != null;
	}

	@Override
	public boolean onRemove(Context context, boolean aggressive) {
		// Drops the parsed feed so isDataLoaded reports false until it is loaded again.
		feed = null;
		return super.onRemove(context, aggressive);
	}

	@Override
	public boolean save(Context context) throws Exception {
		// NOOP
		return true;
	}
	
	@Override
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback)  {
		
		int result;
		File file = getFile(context);

		LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
		
		if (file.exists()) {
			
			InputStream is = null;
			
			// Needs the cache link set, through put or the factory, with a provider; the parsed
			// feed stays held even when the result reports expiry or no entries.
			try {
				is = new FileInputStream(file);
				
				// get the feed
				feed = cache.getFeedProvider().getReader().read(is);
			
				// success if we have a non-null feed with entries
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
					result = Result.RESULT_SUCCESS_FILE;
					
					// check for expiration in the store
					long maxFeedLife = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);
					// feed.max.life is in milliseconds, compared with the file's age; zero or
					// negative disables expiry. Example: a limit of 3600000 with a file written
					// two hours ago gives age 7200000, so the result becomes RESULT_SUCCESS_EXPIRED.
					if(maxFeedLife > 0) {
						// check file timestamp for expiration
						long time = file.lastModified();
						long age = System.currentTimeMillis() - time;
						if(age > maxFeedLife) {
							result = Result.RESULT_SUCCESS_EXPIRED;	// expired
						}
					}
				} else {
					// A null or entry-less feed gets the same code as a missing file.
					result = Result.RESULT_FAIL_NOT_FOUND;
				}
				
			} catch (FileNotFoundException e) {
				// FileNotFoundException must be caught ahead of IOException, its superclass, or
				// this clause would be unreachable and not compile.
				ErrorHandler.handleException(e);
				result = Result.RESULT_FAIL_NOT_FOUND;
			} catch (SAXException e) {
				ErrorHandler.handleException(e);
				result = Result.RESULT_FAIL_BAD_FEED;
			} catch (DOMException e) {
				ErrorHandler.handleException(e);
				result = Result.RESULT_FAIL_BAD_FEED;
			} catch (ParserConfigurationException e) {
				ErrorHandler.handleException(e);
				result = Result.RESULT_FAIL_INTERNAL_ERROR;
			} catch (IOException e) {
				ErrorHandler.handleException(e);
				result = Result.RESULT_FAIL_IO_ERROR;
			} catch (Exception e) {
				ErrorHandler.handleException(e);
				result = Result.RESULT_FAIL_UNKNOWN;
			} finally {

				// The stream is closed on every path; a close failure is reported but leaves the
				// result unchanged.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
			
			
		} else {
			// file doesn't exist
			LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
			result = Result.RESULT_FAIL_NOT_FOUND;
		}
		return result;
	}

	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		
		int result;
		
		if (cache.getFeedProvider() != null) {
			FeedProviderResult providerResult = cache.getFeedProvider().getData(context, this, callback);
			// When the provider returns no data, its own result code is passed through unchanged.
			result = providerResult.getResult();
			
			if (providerResult.getData() != null) {
				// With data present, the code depends only on whether the feed has entries.
				feed = providerResult.getData();
				
				// success if we have a non-null feed with entries
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0)
					result = Result.RESULT_SUCCESS;
				else 
					result = Result.RESULT_FAIL_BAD_FEED;
			}
		} else {
			result = Result.RESULT_FAIL_NO_PROVIDER;
		}
		
		return result;
	}

	/**
	 * Return the feed
	 * 
	 * @return - the feed
	 */
	public Feed getFeed() {
		return this.feed;
	}

	public final FeedCache getCache() {
		return cache;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}

	/**
	 * Return the title
	 * 
	 * @return - the title
	 */
	public final String getTitle() {
		return this.title;
	}

	/**
	 * Set the title to the specified value
	 * 
	 * @param - title - the title to set
	 */
	final public void setTitle(String title) {
		this.title = title;
	}

}
