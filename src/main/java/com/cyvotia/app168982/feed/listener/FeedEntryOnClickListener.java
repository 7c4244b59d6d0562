/*
 * Opens the tapped feed entry in the web view screen. The list's adapter supplies the feed URL,
 * and the tapped position becomes the entry index; both are sent as intent extras.
 */
package com.cyvotia.app168982.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app168982.activity.WebViewActivity;
import com.cyvotia.app168982.feed.FeedAdapter;
import com.cyvotia.app168982.message.Messages;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public FeedEntryOnClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// The cast assumes the list's adapter is a FeedAdapter; any other adapter type throws
		// ClassCastException here.
		FeedAdapter adapter = (FeedAdapter)parent.getAdapter();

		Intent intent = new Intent(context, WebViewActivity.class);

		intent.putExtra(Messages.KEY_URL, adapter.getUrl());
		intent.putExtra(Messages.KEY_INDEX, position);

		context.startActivity(intent);
	}

}
