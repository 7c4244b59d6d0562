package com.cyvotia.app168982.message;

import android.os.Message;

import com.cyvotia.app168982.activity.BaseActivity;

/**
 * Callback that acts on an Android Message for an activity.
 */
public interface IMessageHandler {
	
	public void handleMessage(BaseActivity view, Message msg);

}
