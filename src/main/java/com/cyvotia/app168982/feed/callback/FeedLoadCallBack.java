package com.cyvotia.app168982.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.feed.cache.FeedCacheRef;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.systems.LogSystem;
import com.cyvotia.app168982.util.StringUtils;

/**
 * Callback that posts feed load results and status text to the source activity's message handler.
 * 
 *
 */
public class FeedLoadCallBack implements ICallback<FeedCacheRef> {

	private BaseActivity source;
	
	private String section;
	
	private String url;

	private int listViewId;
	
	private int loadedMessage;
	
	/**
	 * Flag indicating whether this callback has been cancelled.
	 */
	private boolean cancelled = false;
	
	/**
	 * The title is stored as the section name, which takes precedence in the status text.
	 */
	public FeedLoadCallBack(BaseActivity source, String url, String title, int listViewId, int loadedMessage) {
		
		this.source = source;
		this.section = title;
		this.url = url;
		this.listViewId = listViewId;
		this.loadedMessage = loadedMessage;
		
	}
	
	/**
	 * Cancel the callback. Any data passed from the feed cache will be ignored after this is called.
	 */
	public final void cancel() {
		// Only gates the messages this callback sends.
		this.cancelled = true;
	}

	public void onComplete(FeedCacheRef object, Integer result) {
		
		if (!cancelled) {
			
			// Message id used for any failed load; a successful load uses loadedMessage instead.
			int messageId = Messages.FEED_ERROR;
			
			// Success means bit SUCCESS set and bit RESULT_FAIL clear, so RESULT_SUCCESS passes while
			// RESULT_FAIL_NOT_FOUND and RESULT_SUCCESS_EXPIRED fail.
			if ((result & Result.MASK) == Result.SUCCESS) {
				// update the title
				messageId = loadedMessage;
				
				if(object != null)
					object.setTitle(this.section );
			} else {
				LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");
			}
			
			// Sent whatever the outcome, carrying url, section, view id and raw result so the
			// handler can tell which list it concerns.
			Bundle data = new Bundle();
			data.putString(Messages.KEY_URL, this.url);
			data.putString(Messages.KEY_SECTION, section);
			data.putInt(Messages.KEY_VIEW, listViewId);
			data.putInt(Messages.KEY_RESULT, result);
			
			Message message = new Message();
			message.setData(data);
			message.what = messageId;
			
			this.source.getMessageHandler().sendMessage(message);
			
			// Status text is updated only after a successful load.
			if ((result & Result.MASK) == Result.SUCCESS) {
				// update the status text
				Bundle statusData = new Bundle();
				statusData.putString(Messages.KEY_TEXT, getFeedTitleText(object));
				
				Message statusMessage = new Message();
				statusMessage.setData(statusData);
				statusMessage.what = Messages.STATUS_MSG;
				
				this.source.getMessageHandler().sendMessage(statusMessage);				
			}
		}
	}

	public void onMessage(String message) {
		if (!cancelled) {
			// update the status text
			Bundle statusData = new Bundle();
			statusData.putString(Messages.KEY_TEXT, message);
			
			Message statusMessage = new Message();
			statusMessage.setData(statusData);
			statusMessage.what = Messages.STATUS_MSG;
			
			this.source.getMessageHandler().sendMessage(statusMessage);				

		}
	}
	
	/**
	 * Logic to assign a display title to a loaded feed
	 * Display order of precedence:
	 * 1) section name
	 * 2) the title set on the ref
	 * 3) the title of the feed
	 * 
	 * @param cref - <code>FeedCacheRef</code> to get the title for
	 * @return - the title as above
	 */
	private String getFeedTitleText(FeedCacheRef cref){
		if( !StringUtils.isNull( this.section ) )
			return this.section;
		
		if( !StringUtils.isNull(cref.getTitle()))
			return cref.getTitle();
		
		return cref.getFeed().getTitle();
	}

}
