/*
 * Base list adapter that binds feed entries to recycled rows and loads each row's thumbnail
 * through the shared image cache. getView inflates a row and initialises it through the subclass
 * hooks only when no recycled view is passed in. It then lets the subclass fill the text and
 * finally decides the image. Image requests go to the cache with the caller's callback. A set of
 * requested URLs stops redraws from requesting the same URL twice until reset clears it. The
 * reload flags are only stored here, under the adapter's lock.
 */
package com.cyvotia.app168982.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.feed.components.Feed;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.ui.ViewHolder;
import com.cyvotia.app168982.util.StringUtils;
import com.cyvotia.app168982.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {
	private List<FeedEntry> entries;
	private LayoutInflater inflater;
	private C callback;
	protected Context context;
	
	private String url;
	
	// Resource consumer management
	private boolean canReload = true;
	private boolean pendingReload = false;
	/**
	 * Holds the URLs already sent to the image cache. As a TreeSet, duplicates collapse and
	 * lookups go by string order.
	 */
	private Set<String> requests = null;
	private Feed feed; 
	
	public AbstractFeedAdapter(Context context, C callback) {
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		requests = new TreeSet<String>();
		this.context = context;
	}
	
	public final List<FeedEntry> getEntries() {
		return entries;
	}

	public final void setEntries(List<FeedEntry> entries) {
		this.entries = entries;
	}

	/**
	 * A null entry list counts as empty, so the list shows no rows before setEntries is called.
	 */
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	public Object getItem(int i) {
		return entries == null ? null : entries.get(i);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clearing the request set lets every image be requested again on the next getView.
	 */
	public void reset() {
		LogSystem.getLogger().info("Adapter reset");
		if(requests != null) {
			requests.clear();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FeedEntry entry = entries.get(position);
		ViewHolder row = null;
		if (convertView == null) {
			convertView = createView(inflater);

			row = new ViewHolder();

			initViewHolder(convertView, row);
			
			// Store a reference to the ImageView in the holder
			row.imageView = getImageView(convertView);
			// A new row starts with its image hidden, so it never shows an image before the cache
			// check below decides.
			row.imageView.setVisibility(View.GONE);

			convertView.setTag(row);
			
		} else {
			row = (ViewHolder)convertView.getTag();
		}
		
		row.entry = entry;

		try {
			updateViewHolder(convertView, row, entry);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		// The thumbnail URL is preferred and the full image URL is the fallback. With neither, the
		// image stays hidden.
		String url = entry.getThumbnailUrl();
		if(StringUtils.isNull(url)) {
			url = entry.getImageUrl();
		}

		if(!StringUtils.isNull(url)) {
			
			LogSystem.getLogger().debug("Feed entry has image [" + url + "]");
			
			ImageCacheRef iRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
			
			boolean okToDisplay = false;		

			if (iRef != null && iRef.getThumbnail() != null) {
				if (iRef.getThumbnail().isRecycled()) {
					// A recycled bitmap cannot be drawn, so its URL is dropped from the request
					// set to allow a fresh request.
					requests.remove(url);
				} else {
					okToDisplay = true;
				}
			}
	
			// limit the images shown to larger sizes
			if(okToDisplay) {
				Vector2D dimensions = iRef.getOriginalDimensions();
				// Width plus height must reach 100. A 60x50 original gives 110 and is shown; a
				// 40x50 one gives 90 and stays hidden.
				int size = dimensions.x + dimensions.y;
				if(size >= 100) {
					okToDisplay = true;
				} else {
					okToDisplay = false;
				}
				if(!okToDisplay) {
					LogSystem.getLogger().debug("image is too small [" + size + "], ");
				}				
			}
		
			
			// hide the image
			row.imageView.setImageBitmap(null);
			row.imageView.setVisibility(View.GONE);
			
			if(okToDisplay) {
				row.imageView.setImageDrawable(iRef.getThumbnail());
				row.imageView.setVisibility(View.VISIBLE);
			} else {
				
				// not displayable and not yet requested: request it from the image cache
				if(iRef != null && !requests.contains(url)) {
	
					LogSystem.getLogger().debug("No image for [" + url + "], last result was [" + Result.decode(iRef.getLastResult()) + "]. Requesting...");
					
					requests.add(url);
					SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
					
				} else if(iRef == null) {
					
					LogSystem.getLogger().error(
							"No cache record for [" + url + "].  This should not happen. Check the cache factory for this type."
					);
				}
			}
		} else {
			LogSystem.getLogger().debug("Feed entry has NO image");
	
			row.imageView.setImageBitmap(null);
			row.imageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public synchronized final boolean isCanReload() {
		return canReload;
	}

	protected synchronized final void setCanReload(boolean canReload) {
		this.canReload = canReload;
	}
	
	public synchronized void markReloadPending() {
		pendingReload = true;
	}

	public synchronized void clearReloadPending() {
		pendingReload = false;
	}

	public synchronized boolean isPendingReload() {
		return pendingReload;
	}
	
	public abstract View createView(LayoutInflater inflater);
	public abstract void initViewHolder(View convertView, ViewHolder viewHolder);
	public abstract void updateViewHolder(View convertView, ViewHolder viewHolder, FeedEntry entry);
	public abstract ImageView getImageView(View convertView);

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
