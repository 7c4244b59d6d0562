/*
 * Opens one cached feed entry as HTML in a web view and turns the page's special links into
 * actions. The entry is looked up once in onCreate and kept, because every link handler reads its
 * media urls and geo point from it. Audio plays in a player held by the activity, which is
 * replaced on each play and released when the activity ends.
 */
package com.cyvotia.app168982.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.feed.FeedFormatter;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.media.BufferAwareMediaPlayer;
import com.cyvotia.app168982.message.Messages;

/**
 * Shows one entry of a cached feed as the page FeedFormatter writes, and handles that page's media
 * links. The intent carries the feed url under "url" and the entry's position under "index".
 */
public class WebViewActivity extends BaseActivity {

	private FeedEntry entry;
	private BufferAwareMediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view);

		String url = getIntent().getExtras().getString(Messages.KEY_URL);
		int index = getIntent().getExtras().getInt(Messages.KEY_INDEX);

		// The feed must already be in the feed cache and index must be within its entries, or this
		// line throws before the page is built.
		entry = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url).getFeed().getEntries().get(index);

		WebView webView = (WebView) findViewById(R.id.webview);
		// Routing link clicks through this client lets the page's scheme links reach handleLink
		// instead of being loaded.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				return handleLink(link);
			}
		});
		webView.loadDataWithBaseURL(null, new FeedFormatter().format(this, entry), "text/html", "utf-8", null);
	}

	/**
	 * The page's own media links are handled here; any other link is left to the web view.
	 */
	private boolean handleLink(String link) {
		// Returning true tells the web view the click is handled; false lets it navigate as usual.
		if (link.startsWith("playaudio://")) {
			playAudio();
		} else if (link.startsWith("playvideo://")) {
			Intent video = new Intent(Intent.ACTION_VIEW);
			video.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), "video/*");
			startActivity(video);
		} else if (link.startsWith("showmap://")) {
			Intent map = new Intent(this, MapViewActivity.class);
			map.putExtra(Messages.KEY_LAT, entry.getGeoPointLat());
			map.putExtra(Messages.KEY_LONG, entry.getGeoPointLong());
			map.putExtra(Messages.KEY_CAPTION, entry.getTitle());
			startActivity(map);
		} else {
			return false;
		}
		return true;
	}

	private void playAudio() {
		// Releasing first means a second tap on the audio link stops the previous player rather
		// than leaving two playing.
		releasePlayer();
		player = new BufferAwareMediaPlayer();
		// The listeners capture this local copy, so they keep pointing at their own player even
		// after a later play replaces the field.
		final BufferAwareMediaPlayer current = player;
		current.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				current.setBufferedPercent(percent);
			}
		});
		current.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			current.setDataSource(entry.getPlayableAudioUrl());
			// Preparing asynchronously keeps the fetch off the UI thread; playback starts only
			// when onPrepared fires.
			current.prepareAsync();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing here frees the player even if audio is still buffering or playing.
		releasePlayer();
		super.onDestroy();
	}
}
