/*
 * Checks, under Robolectric, what the app reports when it starts: a session call to the test
 * server with a keyed query string, FlurryAgent log lines for the analytics session and for
 * errors, and MMAdView log lines for the banner. Before each test, a fixed ANDROID_ID is set and
 * the shadow log is cleared, so the session key can be computed in advance and the assertions read
 * only this test's log lines. Files named session_ in the app's files directory are the sessions
 * still pending. Tests wait until both the server's call list and that directory have settled.
 */
package com.cyvotia.app168982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app168982.activity.MainActivity;
import com.cyvotia.app168982.config.SystemConfig;
import com.cyvotia.app168982.error.ErrorHandler;
import com.millennialmedia.android.MMAdView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ReportingTest extends AppTestCase {

	private static final String SESSION_ROUTE = "/analytics/log_application_download";

	@Before
	public void deviceId() {
		// A fixed id makes both the udid in the session query and the MD5 key below predictable.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
		// Clearing here means logs() sees only entries written during this test.
		ShadowLog.clear();
	}

	private static File[] sessionFiles() {
		// Only names starting with session_ count, so other files in the directory never affect
		// the checks.
		return RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
	}

	private static List<String> logs(String tag) {
		// Keeps just the message text of each entry under the tag, in logged order, so tests can
		// match whole lines.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void aSessionIsSentToTheHostAndItsFileDeleted() throws Exception {
		startApp();
		// The session counts as sent only once the server has exactly one call and no session file
		// is left.
		waitFor(() -> server.getSessionCalls().size() == 1 && sessionFiles().length == 0);

		// The key is the MD5 of the secret, the device id and the app number, concatenated as text
		// (the int is appended in decimal, giving "...device42168982"). It is then printed as 32
		// hex digits, keeping leading zeros, and upper-cased.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_SESSION_SECRET" + "device42" + 168982).getBytes());
		String key = String.format("%032x", new BigInteger(1, md5)).toUpperCase();
		assertEquals("udid=device42&app=168982&build=1&k=" + key, server.getSessionCalls().get(0));
	}

	@Test
	public void aSessionThatWasNotSentIsKeptAndSentAtTheNextStart() {
		// With the session route answering 500, the app still makes one call but must keep the
		// session file.
		server.setStatus(SESSION_ROUTE, 500);
		startApp();
		waitFor(() -> server.getSessionCalls().size() == 1);
		assertEquals(1, sessionFiles().length);

		// Ends the last activity's run before a fresh main screen is opened on the same app.
		controllers.get(controllers.size() - 1).pause().stop().destroy();
		server.setStatus(SESSION_ROUTE, 200);
		openMain(new android.content.Intent());
		// Three calls in all: the first, failed one, plus two at the second start, after which no
		// session file may remain.
		waitFor(() -> server.getSessionCalls().size() == 3 && sessionFiles().length == 0);
	}

	@Test
	public void analyticsSessionFollowsTheMainScreenAndErrorsAreReported() {
		startApp();
		assertTrue(logs("FlurryAgent").contains("onStartSession CYVOTIA-FLURRY-ID"));

		RuntimeException error = new RuntimeException("boom");
		ErrorHandler.handleException(error);
		// A reported error reads "onError <message>|<trace>|<class>"; the trace is what lies
		// between that prefix and the last pipe.
		String reported = logs("FlurryAgent").stream().filter(m -> m.startsWith("onError boom|")).findFirst().get();
		String trace = reported.substring("onError boom|".length(), reported.lastIndexOf('|'));
		// The trace is cut to exactly 255 characters and begins with the exception's toString().
		assertEquals(255, trace.length());
		assertTrue(trace.startsWith("java.lang.RuntimeException: boom"));
		assertTrue(reported.endsWith("|RuntimeException"));

		// Pausing and stopping the main activity must end the analytics session.
		controllers.get(controllers.size() - 1).pause().stop();
		assertTrue(logs("FlurryAgent").contains("onEndSession"));
	}

	@Test
	public void theMainScreenShowsAnAdAndAsksForNewOnes() {
		MainActivity main = startApp();
		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertTrue(marker.getChildAt(0) instanceof MMAdView);

		DisplayMetrics metrics = main.getResources().getDisplayMetrics();
		// Width is the screen width in pixels times density and height is 53 times density, both
		// cast to int. For example, 480 px at density 1.5 gives width=720 and height=79 (79.5
		// truncated).
		assertEquals("created apid=cyvotia-168982 adType=MMBannerAdBottom refresh=-1 testMode=false width="
				+ (int) (metrics.widthPixels * metrics.density) + " height=" + (int) (53 * metrics.density), logs("MMAdView").get(0));
		assertEquals(1, logs("MMAdView").stream().filter(m -> m.equals("callForAd")).count());

		// Choosing another section asks for a new ad, so callForAd now appears twice.
		choose(main, 1, "World");
		assertEquals(2, logs("MMAdView").stream().filter(m -> m.equals("callForAd")).count());

		// The "debug" ad type gives an ImageView with a drawable, not a banner view.
		ImageView debug = (ImageView) SystemManager.getInstance().getAdSystem().createAd(main, "debug");
		assertTrue(debug.getDrawable() != null);
	}

	@Test
	public void withoutAHostOrWithFlurryOffNothingIsReported() throws Exception {
		startApp(() -> {
			// Both fields are set in the setup passed to startApp, so the app starts with no host
			// and with flurry.enabled false.
			setField(SystemManager.getInstance().getConfigSystem().getAppConfig(), "cyvotiaHost", null);
			setField(SystemConfig.getInstance(), "properties", Collections.singletonMap("flurry.enabled", "false"));
		});
		ErrorHandler.handleException(new RuntimeException("boom"));
		waitFor(() -> sessionFiles().length == 0);
		// The pause gives a late session call time to arrive before asserting that none did.
		Thread.sleep(200);
		assertTrue(server.getSessionCalls().isEmpty());
		assertTrue(logs("FlurryAgent").isEmpty());
	}

	@Test
	public void withAdsOffTheAdMarkerIsGoneAndTheContentSitsLower() {
		MainActivity main = startApp(() -> setField(SystemConfig.getInstance(), "properties", Collections.singletonMap("ads.enabled", "false")));
		assertEquals(View.GONE, main.findViewById(R.id.ad_marker).getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams();
		// With ads off, the content's bottom margin is 32 dp in pixels, for example 48 at density
		// 1.5.
		assertEquals((int) (32 * main.getResources().getDisplayMetrics().density), params.bottomMargin);
		assertTrue(logs("MMAdView").isEmpty());
	}
}
