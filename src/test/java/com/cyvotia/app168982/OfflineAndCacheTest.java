/*
 * Checks how loading depends on the connection and on the saved caches: airplane mode or a lost
 * network stops requests, saved caches let the app start with the server stopped, expired feed
 * files and images are handled, and a download that fails or is cut short falls back to a second
 * downloader. Further tests cover the size limit, a proxy, and the splash giving up on a slow home
 * feed. startLoadAndClose loads the home feed and its first thumbnail, then destroys the main
 * screen so the caches are written, and clears the tracked controllers so stopAll does not destroy
 * it again. The server's request log shows which loads reached the network.
 */
package com.cyvotia.app168982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app168982.activity.MainActivity;
import com.cyvotia.app168982.activity.SplashActivity;
import com.cyvotia.app168982.image.cache.ImageCache;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.net.AbstractDownloader;
import com.cyvotia.app168982.systems.ConnectionSystem;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class OfflineAndCacheTest extends AppTestCase {

	private static void airplaneMode(boolean on) {
		// The setting is written before the broadcast so that whatever receives it reads the new
		// value; idling delivers the broadcast.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Loads the home feed's thumbnails, then closes the main screen, which saves the caches. */
	private File startLoadAndClose() {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		list.getAdapter().getView(0, null, list);
		final ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();
		waitFor(() -> images.get(BASE + "/images/harbour.png").getThumbnail() != null);
		// The feed file's location is read while the screen is still alive, because later tests
		// use its directory and its timestamp.
		File feedFile = SystemManager.getInstance().getCacheSystem().getFeedCache().get(NEWS).getFile(main);
		controllers.get(controllers.size() - 1).pause().stop().destroy();
		controllers.clear();
		return feedFile;
	}

	@Test
	public void inAirplaneModeNoLoadReachesTheServer() {
		startLoadAndClose();
		airplaneMode(true);
		MainActivity main = startApp();
		// The home feed comes from its file on disk, so it still shows all three titles.
		assertEquals(ConnectionSystem.State.AIRPLANE_MODE, SystemManager.getInstance().getConnectionSystem().getConnectionState());
		// the home feed comes from its file on disk
		assertEquals(3, titles(main).size());

		choose(main, 1, "World");
		assertEquals(main.getString(R.string.RESULT_FAIL_NO_CONNECTION), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		// Loading World fails with the no-connection text without any request reaching the server.
		assertFalse(server.getRequests().contains("/feeds/world.atom"));

		airplaneMode(false);
		assertEquals(ConnectionSystem.State.CONNECTED, SystemManager.getInstance().getConnectionSystem().getConnectionState());
		choose(main, 1, "World");
		assertEquals(R.id.feedview, shownView(main));

		// the network is lost with airplane mode off
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		choose(main, 2, "Photos");
		assertEquals(main.getString(R.string.RESULT_FAIL_NO_CONNECTION), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		assertFalse(server.getRequests().contains("/feeds/photos.rss"));
	}

	@Test
	public void cachesAreSavedAndRestoredSoTheAppWorksWithTheServerStopped() {
		File feedFile = startLoadAndClose();
		File store = feedFile.getParentFile();
		// Closing the main screen writes the feed and image caches next to the feed file.
		assertTrue(new File(store, "feed.cache").exists());
		assertTrue(new File(store, "image.cache").exists());

		// With the server stopped, both the titles and the thumbnail can only come from what was
		// saved.
		server.stop();
		MainActivity main = startApp();
		assertEquals(3, titles(main).size());
		ImageCacheRef harbour = SystemManager.getInstance().getCacheSystem().getImageCache().get(BASE + "/images/harbour.png");
		assertEquals(BASE + "/images/harbour.png", harbour.getUrl());
		ListView list = (ListView) main.findViewById(R.id.feedview);
		list.getAdapter().getView(0, null, list);
		waitFor(() -> harbour.getThumbnail() != null);
	}

	@Test
	public void anExpiredFeedFileIsLoadedAgainAndKeptWhenThatFails() {
		File feedFile = startLoadAndClose();
		// Setting the file two hours back (2 × 3600000 ms) makes the next start download news.rss
		// again, once.
		feedFile.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		server.getRequests().clear();
		startLoadAndClose();
		assertEquals(1, Collections.frequency(server.getRequests(), "/feeds/news.rss"));

		feedFile.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		// This time the reload fails with a 500, and the old file is kept, so the list still shows
		// three titles.
		server.setStatus("/feeds/news.rss", 500);
		MainActivity main = startApp();
		assertEquals(R.id.feedview, shownView(main));
		assertEquals(3, titles(main).size());
		// asked again, through both downloaders
		assertEquals(3, Collections.frequency(server.getRequests(), "/feeds/news.rss"));
	}

	@Test
	public void expiredImagesAreReapedWithTheirFiles() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		list.getAdapter().getView(0, null, list);
		final ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();
		final String url = BASE + "/images/harbour.png";
		waitFor(() -> images.get(url).getThumbnail() != null);
		ImageCacheRef ref = images.get(url);
		File file = ref.getFile(main);
		File thumb = ref.getThumbnailFile(main);
		assertTrue(file.exists() && thumb.exists());

		// The ref is put again with 1 as its third argument and the reap cycle set to 20. The
		// reaper then deletes both files and drops the thumbnail.
		images.put(url, ref, 1);
		images.setReapCycle(20);
		waitFor(() -> !file.exists() && !thumb.exists());
		assertNull(ref.getThumbnail());
	}

	@Test
	public void feedsFallBackToTheUrlDownloaderAndShowTheirProgress() {
		final List<String> texts = new ArrayList<String>();
		// HttpClient takes only 200; the URL downloader reads the body of any status
		server.setStatus("/feeds/world.atom", 203);
		MainActivity main = startApp();
		((TextView) main.findViewById(R.id.sliderText)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		choose(main, 1, "World");
		assertEquals(R.id.feedview, shownView(main));
		assertEquals(2, Collections.frequency(server.getRequests(), "/feeds/world.atom"));
		// The watcher records every status text: a connecting message, then download progress in
		// KB.
		assertTrue(texts.contains(main.getString(R.string.net_connecting)));
		assertTrue(texts.stream().anyMatch(t -> t.startsWith(main.getString(R.string.net_downloading)) && t.endsWith("KB")));

		// too large: no fallback
		byte[] huge = new byte[5 * 1024 * 1024 + 1];
		server.setStatus("/feeds/photos.rss", 200);
		server.setBody("/feeds/photos.rss", huge);
		choose(main, 2, "Photos");
		assertEquals(main.getString(R.string.RESULT_FAIL_DATA_TOO_LARGE), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		assertEquals(1, Collections.frequency(server.getRequests(), "/feeds/photos.rss"));
	}

	private static Object field(Object target, String name) throws Exception {
		// Reads a private field declared on the target's own class.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void downloadsCutShortThroughAProxyOrWithNoSizeLimitGiveTheWholeFeed() throws Exception {
		int port;
		// Port 0 finds a free port; the socket is closed again so the proxy server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		StubServer proxy = new StubServer(new File("stubs/server"), port, "/none");
		proxy.start();
		try {
			// cut short: the URL downloader's copy replaces the part already written
			server.cutNext("/feeds/world.atom", 100);
			// The cut response counts as a failure, so the World feed is asked for twice and shows
			// both titles in full.
			MainActivity main = startApp();
			choose(main, 1, "World");
			assertEquals(Arrays.asList("Rivers rise across the north", "Trains run on time again"), titles(main));
			assertEquals(2, Collections.frequency(server.getRequests(), "/feeds/world.atom"));

			// a proxy is used while it is set, and not once it is removed; a limit of zero is none
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			// While the proxy properties are set, the photo feed goes through the proxy, once.
			choose(main, 2, "Photos");
			assertEquals(R.id.albumview, shownView(main));
			assertEquals(1, Collections.frequency(proxy.getRequests(), "/feeds/photos.rss"));
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			Object feeds = field(SystemManager.getInstance().getCacheSystem(), "feedDownloader");
			((AbstractDownloader) field(feeds, "primary")).setMaxDataSizeBytes(0);
			((AbstractDownloader) field(feeds, "secondary")).setMaxDataSizeBytes(0);
			// Dropping the cached World feed makes the next choice download it again, now without
			// the proxy and with no size limit.
			SystemManager.getInstance().getCacheSystem().getFeedCache().remove(WORLD, true);
			choose(main, 1, "World");
			assertEquals(R.id.feedview, shownView(main));
			assertFalse(proxy.getRequests().contains("/feeds/world.atom"));
		} finally {
			// The proxy properties are JVM-wide, so they are cleared even if an assertion fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop();
		}
	}

	@Test
	public void theSplashOpensTheMainScreenWhenTheHomeFeedIsTooSlow() throws Exception {
		// The home feed answers only after 5.5 s. The splash is expected to open the main screen
		// after at least 4 s without waiting for it.
		server.setDelay("/feeds/news.rss", 5500);
		long start = System.currentTimeMillis();
		final SplashActivity splash = track(Robolectric.buildActivity(SplashActivity.class)).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 4000);
		// Removes the first intent so that the later check sees only intents started after it.
		shadowOf(splash).getNextStartedActivity();

		// the late load opens nothing more
		waitFor(() -> SystemManager.getInstance().getCacheSystem().getFeedCache().get(NEWS).getFeed() != null || System.currentTimeMillis() - start > 7000);
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
