/*
 * Holds the Feed parsed by a provider as the data returned by getData, which is null until setData
 * is called.
 */
package com.cyvotia.app168982.feed.provider;

import com.cyvotia.app168982.feed.components.Feed;
import com.cyvotia.app168982.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {
	private Feed feed;

	@Override
	public Feed getData() {
		return feed;
	}

	public void setData(Feed feed) {
		this.feed = feed;
	}

}
