/*
 * Runs the app under Robolectric against a local server that serves the files under stubs/server
 * on the port of the host named in the app's config.json. Before each test the server starts.
 * After each test the helpers tear down every activity the test tracked, newest first, then the
 * shared systems, the server and the location HistorySystem remembers. Tests start the app through
 * startApp, which runs the splash until it asks for the main screen and then builds that screen
 * from the splash's intent. waitFor drives every wait by idling the main looper, so results that
 * background loads post back get delivered.
 */
package com.cyvotia.app168982;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app168982.activity.MainActivity;
import com.cyvotia.app168982.activity.SplashActivity;
import com.cyvotia.app168982.systems.HistorySystem;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Starts the stand-in server where config.json points, starts the app as the launcher does, and
 * destroys what a test started: the app's systems are static and outlive one test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Read once, when the class loads; a missing or malformed config.json becomes a
	 * RuntimeException and fails every subclass. The feed URLs below are built on it and are the
	 * URLs the tests expect the app to request.
	 */
	protected static final String BASE = host();
	protected static final String NEWS = BASE + "/feeds/news.rss";
	protected static final String WORLD = BASE + "/feeds/world.atom";
	protected static final String PHOTOS = BASE + "/feeds/photos.rss";

	protected StubServer server;
	/**
	 * Filled by track and emptied only by stopAll's loop or by a test itself; each test gets a new
	 * instance, so a new list.
	 */
	protected final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	private static String host() {
		try {
			return new JSONObject(new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), "UTF-8")).getString("cyvotiaHost");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Before
	public void startServer() throws Exception {
		Properties props = new Properties();
		props.load(new FileInputStream("src/main/assets/system.properties"));
		// The server listens on BASE's port so the app's requests reach it, and is given the
		// session URL root from system.properties. A BASE with no explicit port gives -1 from
		// URI.getPort.
		server = new StubServer(new File("stubs/server"), URI.create(BASE).getPort(), props.getProperty("session.url.root"));
		server.start();
	}

	@After
	public void stopAll() throws Exception {
		// Newest first, so a main screen is destroyed before the splash that opened it.
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				// A controller the test already destroyed throws on the second lifecycle pass, and
				// that exception is ignored here.
				controllers.get(i).pause().stop().destroy();
			} catch (Exception e) {
				// already destroyed by the test
			}
		}
		// systems that a splash created without a main screen to destroy them
		SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
		server.stop();
		// the last location outlives the main screen by design; a new test is a new process
		Field last = HistorySystem.class.getDeclaredField("last");
		last.setAccessible(true);
		last.set(SystemManager.getInstance().getHistorySystem(), null);
	}

	/**
	 * Returns the same controller so a call can go on to setup().get().
	 */
	protected <T extends android.app.Activity> ActivityController<T> track(ActivityController<T> c) {
		controllers.add(c);
		return c;
	}

	protected MainActivity startApp() {
		return startApp(null);
	}

	/**
	 * Launches the splash as the launcher does and waits until it opens the main screen;
	 * beforeMain runs in between, once the splash has read the config.
	 */
	protected MainActivity startApp(Runnable beforeMain) {
		// The same action and category the launcher sends.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final SplashActivity splash = track(Robolectric.buildActivity(SplashActivity.class, launch)).setup().get();
		// A one-element array lets the anonymous Callable hand the intent out, because it can only
		// capture a final local.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so it is stored here
				// rather than read a second time.
				next[0] = shadowOf(splash).getNextStartedActivity();
				return next[0] != null;
			}
		});
		if (beforeMain != null) {
			beforeMain.run();
		}
		// The main screen gets the splash's own intent, so any extras the splash set reach it.
		return openMain(next[0]);
	}

	/** Changes a field of the app's loaded config, as another config file would set it. */
	protected static void setField(Object target, String name, Object value) {
		// getDeclaredField finds only fields declared on the target's own class, not inherited
		// ones.
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// A Properties field is merged rather than replaced: value must be a Map, and its
			// entries are added over the existing ones. Any other field is overwritten.
			if (field.getType() == Properties.class) {
				((Properties) field.get(target)).putAll((java.util.Map<?, ?>) value);
			} else {
				field.set(target, value);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected MainActivity openMain(Intent intent) {
		MainActivity main = track(Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
		// Waits for whichever result the first load ends in: the feed list, the album grid or the
		// error page.
		waitForView(main, R.id.feedview, R.id.albumview, R.id.errorview);
		return main;
	}

	/** Waits until the main screen shows one of the views. */
	protected void waitForView(final MainActivity main, final int... ids) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int shown = shownView(main);
				for (int id : ids) {
					if (id == shown) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Taps a section in the drawer and waits until it shows, or its error page does. */
	protected static void choose(MainActivity main, int position, final String name) {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
		// Ends the wait on the section's name or on the error title, so a failed load also returns
		// and the caller can check the error page.
		waitFor(() -> name.equals(status(main)) || "Aw Snap!".equals(status(main)));
	}

	protected static int shownView(MainActivity main) {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		return flipper.getCurrentView().getId();
	}

	protected static String status(MainActivity main) {
		return ((TextView) main.findViewById(R.id.sliderText)).getText().toString();
	}

	protected static List<String> titles(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		List<String> titles = new ArrayList<String>();
		// With no adapter the list comes back empty; every item is cast to FeedEntry, so this
		// reads only the feed list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((com.cyvotia.app168982.feed.components.FeedEntry) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** Runs the main looper until the condition holds; background loads post back to it. */
	protected static void waitFor(Callable<Boolean> condition) {
		// Fifteen-second deadline. The condition is checked before any idling, so one that already
		// holds returns at once.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				// Idling runs what background threads have posted, and the short sleep gives those
				// threads time to post more.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
