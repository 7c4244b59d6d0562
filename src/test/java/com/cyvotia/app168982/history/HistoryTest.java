/*
 * With room for one, adding three locations keeps the last and the one before it, so previous()
 * gives World once and then null.
 */
package com.cyvotia.app168982.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HistoryTest {

	@Test
	public void withRoomForOneTheCurrentAndThePreviousLocationAreKept() {
		History history = new History();
		history.setMaxHistory(1);
		history.add("http://a/news.rss", "News", 1);
		history.add("http://a/world.atom", "World", 1);
		history.add("http://a/photos.rss", "Photos", 2);
		assertEquals("World", history.previous().section);
		assertNull(history.previous());
	}
}
