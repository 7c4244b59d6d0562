/*
 * Refreshes the feed adapter when a message arrives; if the adapter reports it cannot reload right
 * now, it only marks a reload as pending so the refresh can happen later.
 */
package com.cyvotia.app168982.feed.handler;

import android.os.Message;

import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.feed.AbstractFeedAdapter;
import com.cyvotia.app168982.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
	private AbstractFeedAdapter<?> adapter;
	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		if(adapter.isCanReload()) {
			adapter.notifyDataSetChanged();
		}
		else  {
			adapter.markReloadPending();
		}
	}
}
