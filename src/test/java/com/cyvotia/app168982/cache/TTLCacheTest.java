/*
 * Exercises TTLCache on Robolectric's application context, using Element, a cacheable that records
 * each removal as expired or kept. The tests cover three things: the background reaper removing
 * entries past their time to live, but not while paused; eviction of the least recently used entry
 * once the count or byte limit is passed; and creation through an object factory on a miss or on
 * an expired entry.
 */
package com.cyvotia.app168982.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTLCacheTest {

	/** An element that records how it was removed. */
	static class Element implements ICacheable<String> {
		final String key;
		final long size;
		/**
		 * Each onRemove call appends one entry, so a test can check both how often and how an
		 * element left the cache.
		 */
		final List<String> removals = new ArrayList<String>();

		Element(String key, long size) {
			this.key = key;
			this.size = size;
		}

		public String getKey() {
			return key;
		}

		public long getSizeInBytes(Context context) {
			return size;
		}

		public boolean onPut(Context context, String key) {
			return true;
		}

		public boolean onGet(Context context) {
			return true;
		}

		public boolean onRemove(Context context, boolean expired) {
			removals.add(expired ? "expired" : "kept");
			return true;
		}
	}

	/**
	 * Every test's cache is built and initialised here; maxSize is the entry count the LRU test
	 * relies on.
	 */
	private static TTLCache<String, Element> cache(int maxSize) {
		TTLCache<String, Element> cache = new TTLCache<String, Element>(RuntimeEnvironment.getApplication(), 1, maxSize);
		cache.init(RuntimeEnvironment.getApplication());
		return cache;
	}

	@Test
	public void theReaperRemovesExpiredElementsAndStopsWhilePaused() throws Exception {
		TTLCache<String, Element> cache = cache(10);
		Element old = new Element("old", 1);
		Element forever = new Element("forever", 1);
		// A third argument gives a time to live (1, short enough to pass during the sleeps).
		// Without one, the entry never expires, as "forever" shows.
		cache.put("old", old, 1);
		cache.put("forever", forever);
		cache.pause();
		// Even with a reap cycle of 10, the paused reaper must leave "old" in place.
		cache.setReapCycle(10);
		Thread.sleep(100);
		assertTrue(cache.keySet().contains("old"));

		cache.resume();
		// Polls for up to five seconds for the resumed reaper to run.
		long end = System.currentTimeMillis() + 5000;
		while (cache.keySet().contains("old") && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("forever"), new ArrayList<String>(cache.keySet()));
		assertEquals(Arrays.asList("expired"), old.removals);
		assertTrue(forever.removals.isEmpty());
		cache.destroy(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theCacheKeepsToItsLimitsByDroppingTheLeastRecentlyUsed() {
		TTLCache<String, Element> cache = cache(2);
		Element a = new Element("a", 40), b = new Element("b", 40), c = new Element("c", 40);
		cache.put("a", a);
		cache.put("b", b);
		// Reading "a" makes "b" the least recently used, so adding "c" drops "b".
		cache.get("a");
		cache.put("c", c);
		assertEquals(Arrays.asList("a", "c"), new ArrayList<String>(cache.keySet()));
		assertEquals(Arrays.asList("expired"), b.removals);

		// Three 40-byte entries make 120 bytes against a 50-byte limit; "d" alone is 40, so both
		// "a" and "c" must go.
		cache.setMaxCapacityBytes(50);
		cache.put("d", new Element("d", 40));
		assertEquals(Arrays.asList("d"), new ArrayList<String>(cache.keySet()));
	}

	@Test
	public void getCreatesMissingAndExpiredElementsThroughTheFactory() throws Exception {
		TTLCache<String, Element> cache = cache(10);
		// With a factory set, get builds an element for any key the cache lacks.
		cache.setObjectFactory(key -> new Element(key, 1));
		Element made = cache.get("x");
		assertNotNull(made);
		assertSame(made, cache.get("x"));

		// Re-putting with a time to live of 1 and sleeping lets it expire; the next get removes it
		// as expired and builds a fresh one.
		cache.put("x", made, 1);
		Thread.sleep(5);
		Element again = cache.get("x");
		assertFalse(again == made);
		assertEquals(Arrays.asList("expired"), made.removals);
	}
}
