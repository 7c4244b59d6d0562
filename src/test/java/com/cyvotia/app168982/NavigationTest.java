/*
 * Checks moving between sections: the back key walks the history and then closes the screen, a
 * restart reopens the last section, refresh reloads, and feeds that cannot be had lead to the
 * error page. The error page's button either goes back in the history or shows the view stored in
 * its tag. Tests change the server's status or body for a feed before starting the app or choosing
 * a section. They then check the view that is shown, the status text and the error text.
 */
package com.cyvotia.app168982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvotia.app168982.activity.MainActivity;
import com.cyvotia.app168982.feed.cache.FeedCacheRef;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class NavigationTest extends AppTestCase {

	private static boolean back(MainActivity main) {
		// Calls onKeyDown directly and returns its result. These tests expect false even while the
		// screen steps back through the history.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String error(MainActivity main) {
		return ((TextView) main.findViewById(R.id.error_text)).getText().toString();
	}

	@Test
	public void backShowsThePreviousLocationsThenClosesAndARestartReopensTheLast() {
		MainActivity main = startApp();
		choose(main, 1, "World");
		choose(main, 2, "Photos");

		// Each back goes one location back: Photos to World, then World to News.
		assertFalse(back(main));
		waitFor(() -> "World".equals(status(main)));
		assertEquals(R.id.feedview, shownView(main));
		assertFalse(back(main));
		waitFor(() -> "News".equals(status(main)));
		assertFalse(main.isFinishing());

		// With no history left, a full down-and-up back press finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		choose(main, 1, "World");
		// The finishing main screen can still choose World. Destroying it, then opening a new one
		// from an empty intent, shows that the restart reopens the last location.
		controllers.get(controllers.size() - 1).pause().stop().destroy();
		MainActivity again = openMain(new Intent());
		waitFor(() -> "World".equals(status(again)));
		assertEquals(WORLD, SystemManager.getInstance().getHistorySystem().getLast().url);
	}

	@Test
	public void refreshDropsTheCachedFeedAndLoadsItAgain() throws Exception {
		MainActivity main = startApp();
		// After the first load the news feed has a file in the cache.
		FeedCacheRef news = SystemManager.getInstance().getCacheSystem().getFeedCache().get(NEWS);
		File file = news.getFile(main);
		assertTrue(file.exists());

		String feed = new String(Files.readAllBytes(new File("stubs/server/feeds/news.rss").toPath()), "UTF-8");
		// One more item is served, so a reload is visible as a fourth title.
		server.setBody("/feeds/news.rss", feed.replace("</channel>", "<item><title>Snow expected tonight</title><description>Snow.</description></item></channel>").getBytes("UTF-8"));
		// Cleared so that only log lines from the refresh are searched below.
		ShadowLog.clear();
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// The refresh drops the cached data at once, before the reload finishes.
		assertFalse(news.isDataLoaded(main));
		waitFor(() -> titles(main).contains("Snow expected tonight"));
		assertEquals(4, titles(main).size());
		// the ad is asked for a new one too
		assertTrue(ShadowLog.getLogsForTag("MMAdView").stream().anyMatch(l -> l.msg.equals("callForAd")));
	}

	@Test
	public void aSectionWhoseFeedCannotBeHadShowsTheErrorPage() {
		// A 404 is expected to give the not-found text, and a body that is not a feed the bad-feed
		// text.
		server.setStatus("/feeds/world.atom", 404);
		server.setBody("/feeds/photos.rss", "this is not a feed".getBytes());
		MainActivity main = startApp();

		choose(main, 1, "World");
		assertEquals(R.id.errorview, shownView(main));
		assertEquals("Aw Snap!", status(main));
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), error(main));

		// with history, the button goes back to the previous location
		main.findViewById(R.id.btn_errorview).performClick();
		// With News before World in the history, the error button goes back to News.
		waitFor(() -> "News".equals(status(main)));
		assertEquals(R.id.feedview, shownView(main));

		choose(main, 2, "Photos");
		assertEquals(main.getString(R.string.RESULT_FAIL_BAD_FEED), error(main));

		server.stop();
		// With the server stopped and the cached News dropped, News must be downloaded again, and
		// that fails with the I/O error text.
		SystemManager.getInstance().getCacheSystem().getFeedCache().remove(NEWS, true);
		choose(main, 0, "News");
		assertEquals(R.id.errorview, shownView(main));
		assertEquals(main.getString(R.string.RESULT_FAIL_IO_ERROR), error(main));
	}

	@Test
	public void downloadsGoOnAfterTwoFailedResponsesFromTheServer() {
		MainActivity main = startApp();
		// A 500 on refresh leads to the error page. The tests then check that later downloads
		// still work: News is reloaded with its three titles and Photos with two pictures.
		server.setStatus("/feeds/news.rss", 500);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitFor(() -> shownView(main) == R.id.errorview);
		server.setStatus("/feeds/news.rss", 200);
		server.setStatus("/feeds/world.atom", 404);
		choose(main, 1, "World");
		assertEquals(R.id.errorview, shownView(main));

		main.findViewById(R.id.btn_errorview).performClick();
		waitFor(() -> "News".equals(status(main)));
		assertEquals(3, titles(main).size());
		choose(main, 2, "Photos");
		assertEquals(2, ((GridView) main.findViewById(R.id.albumview)).getAdapter().getCount());
	}

	@Test
	public void errorButtonWithoutHistoryShowsTheViewInTheErrorViewsTag() {
		// The home feed fails first, so there is no history. The error view's tag holds the view
		// id and the status text to restore.
		server.setStatus("/feeds/news.rss", 404);
		MainActivity main = startApp();
		assertEquals(R.id.errorview, shownView(main));
		assertEquals(Arrays.asList(R.id.feedview, "News"), Arrays.asList((Object[]) main.findViewById(R.id.errorview).getTag()));

		main.findViewById(R.id.btn_errorview).performClick();
		// The button shows the view from the tag and sets the status from it.
		assertEquals(R.id.feedview, shownView(main));
		assertEquals("News", status(main));
	}
}
