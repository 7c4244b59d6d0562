package com.cyvotia.app168982.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app168982.feed.components.FeedEntry;

/**
 * A control holder to ease method call time for quick list updates.
 */
public final class ViewHolder {
	/**
	 * Fields are public so list code can set them directly. url starts as an empty string, not
	 * null.
	 */
	public ImageView imageView;
	public TextView title, summary, pubDate, authorName;
	public ImageView movieIcon;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ViewGroup row;
	public String url = "";
	public FeedEntry entry;
}
