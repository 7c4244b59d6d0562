/*
 * Shows the error screen for a failed feed load. It reads a result code, a target view id and a
 * section from the message bundle. The code's description goes into the error text and a fixed
 * heading goes into the slider text. The view system is then asked to display the error view.
 */
package com.cyvotia.app168982.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.cache.Result;
import com.cyvotia.app168982.message.IMessageHandler;
import com.cyvotia.app168982.message.Messages;

public class FeedErrorMessageHandler implements IMessageHandler {

	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		TextView txt = (TextView)activity.findViewById(R.id.sliderText);
		TextView error = (TextView)activity.findViewById(R.id.error_text);
		Bundle data = message.getData();
		int r = data.getInt(Messages.KEY_RESULT);
		int viewId = data.getInt(Messages.KEY_VIEW);
		String section = data.getString(Messages.KEY_SECTION);
		String msg = Result.getResultDescription(activity, r);
		error.setText(msg);
		txt.setText("Aw Snap!");
		// The view id and section from the message are passed to the view system along with the
		// error view id.
		SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
	}

}
