/*
 * A load callback that, when its context is a BaseActivity, posts LIST_ADAPTER_RELOAD to that
 * activity's message handler once an image entry finishes loading; progress messages are ignored.
 */
package com.cyvotia.app168982.image.callback;

import android.content.Context;

import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.event.ICallback;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef>
	{

		private Context source;

		public ThumbnailLoadCallBack(Context source)
			{
				this.source = source;
			}

		@Override
		public final void onMessage(String message)
			{
			}

		@Override
		public void onComplete(ImageCacheRef object, Integer result)
			{
				// Any other kind of context gets no notification, and the result code is not
				// checked.
				if (source instanceof BaseActivity)
					{
					    // ask the activity to refresh its view
					    ((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
					}
			}

	}
