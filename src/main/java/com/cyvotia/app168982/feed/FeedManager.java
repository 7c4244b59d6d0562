/*
 * Singleton that starts feed and album loads. Each load shows the loader view, sets the slider
 * text to a loading message, and asks the feed cache for the URL. The request carries a
 * FeedLoadCallBack that names the view and message to use on completion. The singleton also binds
 * the section list to a listener.
 */
package com.cyvotia.app168982.feed;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.feed.callback.FeedLoadCallBack;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.section.SectionAdapter;
import com.cyvotia.app168982.systems.LogSystem;

public final class FeedManager {
	
	private static final FeedManager instance = new FeedManager();
	
	/**
	 * Only the latest feed load is kept, so that the next loadFeed can cancel it.
	 */
	private FeedLoadCallBack currentCallback;
	
	// This is the singleton convention for this class
	public final static FeedManager getInstance() {
		return instance;
	}
	
	public final FeedLoadCallBack loadFeed(BaseActivity source, String url, String title) {
		LogSystem.getLogger().info("Loading feed [" + url + "]");
		
		TextView item = (TextView)source.findViewById(R.id.sliderText);
		item.setText("Loading...");
		
		// Before a new feed starts, the old callback and the cache's last request are both
		// cancelled.
		if(currentCallback != null) {
			currentCallback.cancel();
			SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
		}
		
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		
		currentCallback = new FeedLoadCallBack(source, url, title, R.id.feedview, Messages.FEED_LOADED);
		SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, currentCallback);		
		
		return currentCallback;
	}

	public final void loadAlbum(BaseActivity source, String url, String title) {
		LogSystem.getLogger().info("Loading album [" + url + "]");
		
		TextView item = (TextView)source.findViewById(R.id.sliderText);
		item.setText("Loading...");
		
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		
		// Album loads are not stored in currentCallback and cancel nothing before they start.
		FeedLoadCallBack callback = new FeedLoadCallBack(source, url, title, R.id.albumview, Messages.ALBUM_LOADED);
		SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, callback);	
	}
	
	public final void loadSections(BaseActivity source, AdapterView.OnItemClickListener listener) {

		ListView sectionList = (ListView) source.findViewById(R.id.section_list);

		// A new SectionAdapter is built on every call.
		SectionAdapter adapter = new SectionAdapter(source);
		sectionList.setAdapter(adapter);

		sectionList.setOnItemClickListener(listener);
	}
	
}
