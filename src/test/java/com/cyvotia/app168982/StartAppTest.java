/*
 * Checks the first screen after start: the feed view is the one shown, the status and title are
 * right, and the three item titles appear in feed order. It also checks that start took at least a
 * second.
 */
package com.cyvotia.app168982;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app168982.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

/**
 * Starts the app as the launcher does, with the stand-in server running, and prints what the main
 * screen shows. README names this as the app's start command.
 */
public class StartAppTest extends AppTestCase {

	@Test
	public void startShowsTheHomeFeed() {
		// Taken before startApp, so the elapsed time covers the whole splash.
		long start = System.currentTimeMillis();
		MainActivity main = startApp();

		// Printed before the asserts, so the output shows what was on screen even when one fails.
		System.out.println("Status: " + status(main));
		for (String title : titles(main)) {
			System.out.println("  " + title);
		}

		assertEquals(R.id.feedview, shownView(main));
		assertEquals("News", status(main));
		assertEquals("CyvoTia News", main.getTitle().toString());
		assertEquals(Arrays.asList("Harbour reopens after the storm", "Market day in the old town", "Council publishes the budget"), titles(main));
		// the splash stays up for splash.min.ms
		assertEquals(true, System.currentTimeMillis() - start >= 1000);
	}
}
