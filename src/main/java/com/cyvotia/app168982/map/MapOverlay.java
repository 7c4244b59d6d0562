/*
 * Keeps its own list of items and hands them to ItemizedOverlay through size and createItem.
 */
package com.cyvotia.app168982.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A map overlay that shows the items it is given with one marker.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public MapOverlay(Drawable marker) {
		// boundCenterBottom anchors the marker's bottom centre on each item's point.
		super(boundCenterBottom(marker));
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		// populate must follow every add, so the overlay reads size and createItem again.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
