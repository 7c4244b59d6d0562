package com.cyvotia.app168982.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.album.AlbumAdapter;
import com.cyvotia.app168982.album.callback.AlbumLoadCallBack;
import com.cyvotia.app168982.feed.FeedAdapter;
import com.cyvotia.app168982.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app168982.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app168982.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app168982.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app168982.message.IMessageHandler;
import com.cyvotia.app168982.message.Messages;

import java.util.Map;
import java.util.TreeMap;

/**
 * The message subsystem that delegates messages to handlers.
 */
public final class MessageSystem extends BaseSystem {
	
	/** The mapping of message ids to message handlers. */
	private Map<Integer, IMessageHandler> handlers;

	@Override
	protected void doOnCreate(Context context) throws Exception {
		// A TreeMap keyed by message id holds at most one handler per id, so putting a handler
		// under an id that is already used replaces the earlier one.
		handlers = new TreeMap<Integer, IMessageHandler>();
		ThumbnailLoadCallBack feedCallBack = new ThumbnailLoadCallBack(context);
		AlbumLoadCallBack albumCallBack = new AlbumLoadCallBack(context);
		// Each adapter is built once and shared, so the load handler and the refresh handler for
		// the same view work on the same instance.
		FeedAdapter feedAdapter = new FeedAdapter(context, feedCallBack);
		AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallBack);
		handlers.put(Messages.FEED_LOADED, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
		handlers.put(Messages.ALBUM_LOADED, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
		handlers.put(Messages.LIST_ADAPTER_RELOAD, new FeedListRefreshHandler(feedAdapter));
		handlers.put(Messages.ALBUM_ADAPTER_RELOAD, new FeedListRefreshHandler(albumAdapter));
		handlers.put(Messages.FEED_ERROR, new FeedErrorMessageHandler());
	}

	/**
	 * Handles the passed in message.
	 * @param context The activity to use with the message handler.
	 * @param message The message to handle.
	 * @return <code>true</code> if the message was handled, <code>false</code> otherwise.
	 */
	public final boolean handleMessage(BaseActivity context, Message message) {
		boolean result = false;
		// An id with no registered handler leaves result false, so the caller can fall back to its
		// own handling.
		IMessageHandler handler = handlers.get(message.what);
		if (handler != null) {
			handler.handleMessage(context,  message);
			result = true;
		}
		return result;
	}
}
