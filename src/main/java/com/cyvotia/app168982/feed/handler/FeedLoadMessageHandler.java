/*
 * Binds a loaded feed to its list view. The message names the feed URL and the list view id, and
 * the feed is looked up in the cache system's feed cache by that URL. On a hit, its entries go
 * into the adapter given to the constructor, the list gets that adapter, and the view system shows
 * the constructor's view id. On a miss, the error view is shown instead.
 */
package com.cyvotia.app168982.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.feed.AbstractFeedAdapter;
import com.cyvotia.app168982.feed.FeedListScrollListener;
import com.cyvotia.app168982.feed.cache.FeedCacheRef;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.message.IMessageHandler;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
	
	private AbstractFeedAdapter<?> feedAdapter;
	private int viewId;
	private FeedListScrollListener listener;
	
	public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int view) {
		this.feedAdapter = feedAdapter;
		this.viewId = view;
	}

	@Override
	public void handleMessage(BaseActivity activity, Message message) {

		Bundle data = message.getData();
		
		String url = data.getString(Messages.KEY_URL);
		int listView = data.getInt(Messages.KEY_VIEW);
		
		LogSystem.getLogger().info("Feed [" + url + "] loaded");
		
		AbsListView view = (AbsListView)activity.findViewById(listView);
		
		// The lookup needs the feed to be stored under exactly this URL before the message is
		// sent; a null reference, or a reference without a feed, leads to the error branch.
		FeedCacheRef feedCacheRef = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url);
		
		// A new scroll listener over the adapter is installed on every message, before the cache
		// check, so it is attached even when the error view ends up shown.
		listener = new FeedListScrollListener(feedAdapter);
		view.setOnScrollListener(listener);
		
		if(feedCacheRef != null && feedCacheRef.getFeed() != null) {
		
			feedAdapter.setFeed(feedCacheRef.getFeed());
			feedAdapter.setUrl(url);
			
			List<FeedEntry> entries = feedCacheRef.getFeed().getEntries();
			// Entries are replaced only when the cached feed has at least one; otherwise the
			// adapter keeps whatever entries it already held, but it is still attached and the
			// view shown.
			if(entries != null && entries.size() > 0) {
				feedAdapter.setEntries(entries);
				feedAdapter.reset();
				feedAdapter.notifyDataSetChanged();
			}
			else {
				LogSystem.getLogger().warn("No entries for feed [" + url + "]");
			}
			view.setAdapter(feedAdapter);
			SystemManager.getInstance().getViewSystem().showView(viewId);
		
		}
		else {
			LogSystem.getLogger().error("No reference for feed [" + url + "]");
			SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
		}
	
	}

}
