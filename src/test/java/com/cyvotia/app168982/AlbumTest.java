/*
 * Robolectric tests of the album section: the thumbnail grid, the full-image screen it opens and
 * the error shown when an image fails. The server, startApp, choose, waitFor, track and BASE are
 * inherited from AppTestCase. Each test delays or fails a single path on that server to reach the
 * state it checks.
 */
package com.cyvotia.app168982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app168982.activity.AlbumImageActivity;
import com.cyvotia.app168982.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlbumTest extends AppTestCase {

	/**
	 * Chooses the "Photos" section, then looks up the album grid in the main activity.
	 */
	private GridView openPhotos(MainActivity main) {
		choose(main, 2, "Photos");
		return (GridView) main.findViewById(R.id.albumview);
	}

	private Intent tapCell(MainActivity main, GridView grid, int position) {
		// The view, position and id passed here are what the grid's click listener receives; the
		// started intent is then read from the shadow.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void albumSectionShowsAGridWhoseThumbnailsFillIn() {
		// held back, so that the first cell is seen before its thumbnail comes
		server.setDelay("/images/album1_thumb.png", 1000);
		MainActivity main = startApp();
		final GridView grid = openPhotos(main);
		assertEquals(2, grid.getAdapter().getCount());

		View cell = grid.getAdapter().getView(0, null, grid);
		float density = main.getResources().getDisplayMetrics().density;
		// 64 dp in pixels, for example 128 at a density of 2.
		assertEquals((int) (64 * density), cell.getLayoutParams().width);
		// The cell stays GONE while its delayed thumbnail has not arrived.
		assertEquals(View.GONE, cell.getVisibility());

		grid.getAdapter().getView(1, null, grid);
		// Waits until both cells are visible, which needs the thumbnail that was held back above.
		waitFor(() -> grid.getAdapter().getView(0, null, grid).getVisibility() == View.VISIBLE
				&& grid.getAdapter().getView(1, null, grid).getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
	}

	@Test
	public void tappingACellShowsTheFullImageWithItsCaption() {
		MainActivity main = startApp();
		Intent intent = tapCell(main, openPhotos(main), 0);
		assertEquals(BASE + "/images/album1.jpg", intent.getStringExtra("url"));

		ActivityController<AlbumImageActivity> controller = track(Robolectric.buildActivity(AlbumImageActivity.class, intent)).setup();
		AlbumImageActivity image = controller.get();
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 0 is left once loading ends; the test then expects child 1, the image with its
		// caption.
		waitFor(() -> flipper.getDisplayedChild() != 0);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Green hills", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
		// The decoded bitmap is expected to be 200 pixels wide.
		assertEquals(200, shown.getBitmap().getWidth());

		// leaving the screen releases the bitmap
		controller.pause().stop().destroy();
		assertTrue(shown.getBitmap().isRecycled());
	}

	@Test
	public void anImageThatCannotBeHadShowsTheError() {
		// Only the second full image's path answers 404.
		server.setStatus("/images/album2.png", 404);
		MainActivity main = startApp();
		Intent intent = tapCell(main, openPhotos(main), 1);

		AlbumImageActivity image = track(Robolectric.buildActivity(AlbumImageActivity.class, intent)).setup().get();
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		waitFor(() -> flipper.getDisplayedChild() != 0);
		// Child 2 is the flipper's error state.
		assertEquals(2, flipper.getDisplayedChild());
	}
}
