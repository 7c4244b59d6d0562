/*
 * Plain holder for a feed's header fields and its entries, which addItem appends in the order they
 * are given.
 */
package com.cyvotia.app168982.feed.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A read RSS or Atom feed with its entries in document order.
 */
public class Feed {

	private String id;
	private String title;
	private String baseUrl;
	private Author author;
	private final List<FeedEntry> entries = new ArrayList<FeedEntry>();

	/**
	 * Returns the live list; WebViewActivity looks entries up by their position in it, so that
	 * order must not change.
	 */
	public final List<FeedEntry> getEntries() {
		return entries;
	}

	public final void addItem(FeedEntry entry) {
		entries.add(entry);
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setAuthor(Author author) {
		this.author = author;
	}
}
