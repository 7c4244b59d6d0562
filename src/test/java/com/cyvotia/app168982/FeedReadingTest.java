/*
 * Checks what the reader shows for the stub feeds: the news rows and their media icons, an item
 * with no title, thumbnails that load in the background but refresh the list only once scrolling
 * stops, the section drawer, the entry page and its media links, and the map screen. Most tests
 * start the app, then read the views or the intents the screens start. Entry pages are opened by
 * tapping a row and building WebViewActivity from the intent the tap started. The map test builds
 * its activity directly and answers address lookups through the AddressBook shadow of Geocoder.
 */
package com.cyvotia.app168982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app168982.activity.MainActivity;
import com.cyvotia.app168982.activity.MapViewActivity;
import com.cyvotia.app168982.activity.WebViewActivity;
import com.cyvotia.app168982.feed.AbstractFeedAdapter;
import com.cyvotia.app168982.image.cache.ImageCache;
import com.cyvotia.app168982.image.cache.ImageCacheRef;
import com.cyvotia.app168982.map.MapOverlay;
import com.cyvotia.app168982.media.BufferAwareMediaPlayer;
import com.google.android.maps.MapView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class FeedReadingTest extends AppTestCase {

	/**
	 * Passing null as the recycled view makes the adapter build a new row, so a later call shows
	 * the entry's current state, such as a thumbnail that has loaded since.
	 */
	private static View row(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		return list.getAdapter().getView(position, null, list);
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void rowsShowEntryFieldsInThemeColoursAndMediaIcons() {
		MainActivity main = startApp();

		// Rows follow the order of the items in the news feed. The first has audio and a location
		// but no video.
		View harbour = row(main, 0);
		assertEquals("Harbour reopens after the storm", ((TextView) harbour.findViewById(R.id.entryTitle)).getText().toString());
		// The title and description colours come from the app's theme settings.
		assertEquals(0xff1a4d80, ((TextView) harbour.findViewById(R.id.entryTitle)).getCurrentTextColor());
		assertEquals(0xff333333, ((TextView) harbour.findViewById(R.id.entryDescription)).getCurrentTextColor());
		assertTrue(((TextView) harbour.findViewById(R.id.entryDescription)).getText().toString().startsWith("The harbour opened again"));
		assertEquals("Ana Ruiz", ((TextView) harbour.findViewById(R.id.authorName)).getText().toString());
		assertEquals(View.VISIBLE, visibility(harbour, R.id.entryAudioIcon));
		assertEquals(View.VISIBLE, visibility(harbour, R.id.entryGeoIcon));
		assertEquals(View.GONE, visibility(harbour, R.id.entryMovieIcon));

		View market = row(main, 1);
		assertEquals(View.GONE, visibility(market, R.id.entryAudioIcon));
		assertEquals(View.VISIBLE, visibility(market, R.id.entryGeoIcon));
		assertEquals(View.VISIBLE, visibility(market, R.id.entryMovieIcon));
		assertEquals(View.VISIBLE, visibility(market, R.id.pubDate));

		// The third entry has no author, date or location, so those views are GONE and take no
		// space, not just INVISIBLE.
		View budget = row(main, 2);
		assertEquals(View.GONE, visibility(budget, R.id.authorName));
		assertEquals(View.GONE, visibility(budget, R.id.pubDate));
		assertEquals(View.GONE, visibility(budget, R.id.entryGeoIcon));

		// choose returns once the status shows "World", so the list already holds the World feed
		// when the titles are read.
		choose(main, 1, "World");
		assertEquals(Arrays.asList("Rivers rise across the north", "Trains run on time again"), titles(main));
	}

	@Test
	public void anItemWithoutATitleIsReadWithTheOthers() throws Exception {
		// The stub file is read from disk and a title-less item is added before </channel>. The
		// changed body is served only for this test.
		String feed = new String(Files.readAllBytes(new File("stubs/server/feeds/news.rss").toPath()), "UTF-8");
		server.setBody("/feeds/news.rss", feed.replace("</channel>", "<item><description>Snow expected tonight.</description></item></channel>").getBytes("UTF-8"));
		MainActivity main = startApp();
		// The item with no title is still read, as a fourth row whose title is null.
		assertEquals(4, titles(main).size());
		assertNull(titles(main).get(3));
		assertEquals("Snow expected tonight.", ((TextView) row(main, 3).findViewById(R.id.entryDescription)).getText().toString());
	}

	@Test
	public void thumbnailsLoadInTheBackgroundAndShowWhenLargeEnough() {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		final AbstractFeedAdapter<?> adapter = (AbstractFeedAdapter<?>) list.getAdapter();
		final ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();

		// while the list scrolls, the refresh that message 10004 asks for waits
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reporting a touch scroll holds back the list refresh. Building rows 0 to 2 starts their
		// three image loads.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		for (int i = 0; i < 3; i++) {
			row(main, i);
		}
		// The wait needs all three images decoded and a reload marked pending, which shows the
		// refresh was held while the list scrolled.
		waitFor(() -> adapter.isPendingReload() && loaded(images, BASE + "/images/harbour.png")
				&& loaded(images, BASE + "/images/market.jpg") && loaded(images, BASE + "/images/tiny.png"));
		// Going back to idle runs the held refresh, which clears the pending flag.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(adapter.isPendingReload());

		ImageView harbour = (ImageView) row(main, 0).findViewById(R.id.entryIcon);
		assertEquals(View.VISIBLE, harbour.getVisibility());
		assertNotNull(harbour.getDrawable());
		// The second entry's image is shown too. The third image's dimensions add up to under the
		// size the row needs, so its icon stays hidden.
		assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.entryIcon).getVisibility());
		// 40 + 30 is under 100
		assertEquals(View.GONE, row(main, 2).findViewById(R.id.entryIcon).getVisibility());
	}

	private static boolean loaded(ImageCache images, String url) {
		ImageCacheRef ref = images.get(url);
		// An x dimension above zero means the image at that URL has been decoded.
		return ref.getOriginalDimensions().x > 0;
	}

	@Test
	public void sectionDrawerListsSectionsAndLoadsTheChosenOne() {
		MainActivity main = startApp();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Three sections. The first has an icon and the second has none, so its ImageView holds no
		// drawable.
		assertEquals(3, sections.getAdapter().getCount());
		View news = sections.getAdapter().getView(0, null, sections);
		assertEquals("News", ((TextView) news.findViewById(R.id.sectionName)).getText().toString());
		assertNotNull(((ImageView) news.findViewById(R.id.sectionIcon)).getDrawable());
		View world = sections.getAdapter().getView(1, null, sections);
		assertEquals("World", ((TextView) world.findViewById(R.id.sectionName)).getText().toString());
		assertNull(((ImageView) world.findViewById(R.id.sectionIcon)).getDrawable());

		SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.slider);
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		// The drawer may still be animating, so a drawer that is moving counts as open.
		waitFor(() -> drawer.isOpened() || drawer.isMoving());

		choose(main, 2, "Photos");
		// Choosing a section closes the drawer, shows the album grid for the photo feed and
		// records that feed as the last location.
		assertFalse(drawer.isOpened());
		assertEquals(R.id.albumview, shownView(main));
		assertEquals(PHOTOS, SystemManager.getInstance().getHistorySystem().getLast().url);
	}

	private WebViewActivity openEntry(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// The intent is expected to carry the feed URL and the row's position under "url" and
		// "index".
		list.performItemClick(row(main, position), position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(NEWS, intent.getStringExtra("url"));
		assertEquals(position, intent.getIntExtra("index", -1));
		return track(Robolectric.buildActivity(WebViewActivity.class, intent)).setup().get();
	}

	private static String page(WebViewActivity entry) {
		// The entry page is HTML that the activity passes to loadDataWithBaseURL; the shadow keeps
		// the last data given.
		return shadowOf((WebView) entry.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void entryPageShowsTheFormattedEntryWithClickableLinks() {
		MainActivity main = startApp();
		String harbour = page(openEntry(main, 0));
		// The header style uses the same title colour as the list rows. Media links appear only
		// for the media the entry has: the first entry gets audio and map links but no video link.
		assertTrue(harbour.contains("#cyvotia-header-title {font-size:16pt;color:#1a4d80}"));
		assertTrue(harbour.contains("<p id='cyvotia-header-title'>Harbour reopens after the storm</p>"));
		assertTrue(harbour.contains("<p id='cyvotia-header-author'>Ana Ruiz</p>"));
		assertTrue(harbour.contains("<p id='cyvotia-header-date'>"));
		assertTrue(harbour.contains("playaudio://") && harbour.contains("showmap://") && !harbour.contains("playvideo://"));

		String budget = page(openEntry(main, 2));
		// The plain web address and email address in the third entry's text become links.
		assertTrue(budget.contains("href=\"http://www.example.org/budget\""));
		assertTrue(budget.contains("href=\"mailto:budget@example.org\""));
		assertFalse(budget.contains("playaudio://") || budget.contains("showmap://") || budget.contains("<p id='cyvotia-header-author'>"));
	}

	@Test
	public void entryMediaLinksPlayAudioOpenVideoAndShowTheMap() throws Exception {
		MainActivity main = startApp();
		final BufferAwareMediaPlayer[] player = new BufferAwareMediaPlayer[1];
		// The create listener captures the player the activity makes. Registering 60000 ms of
		// media info for the mp3 lets the shadow prepare that source.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = (BufferAwareMediaPlayer) mp);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BASE + "/media/harbour-report.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));

		WebViewActivity harbour = openEntry(main, 0);
		WebView web = (WebView) harbour.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The page client decides by scheme alone, so the rest of the URL does not matter. A true
		// result means the app handled the link.
		assertTrue(client.shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter"));
		// Idling runs the prepare and start the tap posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player[0].isPlaying());
		// the player reports its buffering to the listener the activity set
		Field buffering = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
		buffering.setAccessible(true);
		((MediaPlayer.OnBufferingUpdateListener) buffering.get(player[0])).onBufferingUpdate(player[0], 40);
		// The player keeps the last percentage reported, so reporting 40 gives 40.
		assertEquals(40, player[0].getBufferedPercent());

		assertTrue(client.shouldOverrideUrlLoading(web, "showmap://this-does-not-matter"));
		// The map intent carries the entry's coordinates as strings and its title as the caption.
		Intent map = shadowOf(harbour).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("51.5074", map.getStringExtra("lat"));
		assertEquals("-0.1278", map.getStringExtra("long"));
		assertEquals("Harbour reopens after the storm", map.getStringExtra("caption"));
		// An ordinary web link returns false, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://www.example.org/"));

		WebViewActivity market = openEntry(main, 1);
		web = (WebView) market.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter"));
		Intent video = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(BASE + "/media/market.mp4", video.getDataString());
		assertEquals("video/*", video.getType());
	}

	/** The device's geocoder: it answers with the addresses a test gives it. */
	@Implements(Geocoder.class)
	public static class AddressBook {
		/**
		 * Static so a test can change the answers between two menu taps; it starts empty.
		 */
		static List<Address> addresses = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored; every lookup gets the current list.
			return addresses;
		}
	}

	@Test
	@Config(shadows = AddressBook.class)
	public void mapScreenCentresOnThePointAndFindsItsAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
		intent.putExtra("lat", "51.5074").putExtra("long", "-0.1278").putExtra("caption", "Harbour");
		MapViewActivity map = track(Robolectric.buildActivity(MapViewActivity.class, intent)).setup().get();
		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		// The map centre is in microdegrees: "51.5074" × 1,000,000 = 51507400, and "-0.1278" gives
		// -127800.
		assertEquals(51507400, view.getMapCenter().getLatitudeE6());
		assertEquals(-127800, view.getMapCenter().getLongitudeE6());
		// The first overlay's first item is the point, titled with the intent's caption.
		assertEquals("Harbour", ((MapOverlay) view.getOverlays().get(0)).getItem(0).getTitle());

		// no address found: nothing opens
		AddressBook.addresses = Collections.emptyList();
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		// With no address found, the menu starts no activity.
		assertNull(shadowOf(map).getNextStartedActivity());

		Address address = new Address(Locale.UK);
		address.setFeatureName("Trafalgar Square");
		address.setLocality("London");
		address.setCountryName("United Kingdom");
		AddressBook.addresses = Collections.singletonList(address);
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The feature name, locality and country name are joined with spaces into the query of a
		// geo URI at 0,0.
		assertEquals("geo:0,0?q=Trafalgar Square London United Kingdom", geo.getDataString());
	}
}
