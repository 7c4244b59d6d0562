package com.cyvotia.app168982.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app168982.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * The base screen management system.
 */
public final class ViewSystem extends BaseSystem {
	
	public static final int FEED = R.id.feedview;
	public static final int ALBUM = R.id.albumview;
	public static final int LOADING = R.id.loaderview;
	public static final int FEED_ERROR = R.id.errorview;
	
	/**
	 * Maps feed type strings to view ids. Types not listed fall back to FEED in getViewForType.
	 */
	private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();
	static {
		sectionMap.put("album", R.id.albumview);
		sectionMap.put("rss", R.id.feedview);
	}
		
	/** The ViewFlipper container of view elements. */
	private ViewFlipper flipper;

	@Override
	protected void doOnCreate(Context context) throws Exception {
		// Only an Activity has a view tree to search. With any other context, flipper stays null.
		if (context instanceof Activity) {
			flipper = (ViewFlipper)((Activity)context).findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
		}
	}
	
	/**
	 * Shows the view at the given id.
	 * @param id The id of the view to show.
	 * @return The newly shown view.
	 */
	public final View showView(int id) {
		// Casting null to Object[] passes a null array, not a one-element array holding null, so
		// no tag is set.
		return showView(id, (Object[])null);
	}
	
	/**
	 * Shows the view with the given tag.
	 * @param id The id of the view to show.
	 * @param tag The tag information to set in the view.
	 * @return The newly shown view.
	 */
	public final View showView(int id, Object... tag) {
		View view = flipper.findViewById(id);
		if (tag != null) {
			// The tag is the whole Object[] array, not its first element.
			view.setTag(tag);
		}
		// The flipper shows children by index, so the view's index is looked up from its id.
		int index = flipper.indexOfChild(view);
		flipper.setDisplayedChild(index);
		return view;
	}
	
	/**
	 * Gets a view by id without showing it.
	 * @param id The id of the view to get.
	 * @return The view.
	 */
	public final View getView(int id) {
		return flipper.findViewById(id);
	}
	
	/**
	 * Gets the appropriate view for the given feed type.
	 * @param type The feed type to get the view for.
	 * @return The id of the view to use for the given type.
	 */
	public final int getViewForType(String type) {
		// Example: "album" gives the album view. Null or an unlisted type gives FEED.
		return type != null && sectionMap.containsKey(type) ? sectionMap.get(type) : FEED;
	}
	
	public final ViewFlipper getFlipper() {
		return flipper;
	}

}
