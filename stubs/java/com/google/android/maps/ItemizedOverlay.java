/*
 * Stand-in for the Google Maps add-on's ItemizedOverlay: an overlay of items; it draws no marker.
 * populate() takes the subclass's items, as the add-on's does.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();

	/**
	 * The marker is ignored here; the add-on keeps it as the default marker for its items.
	 */
	public ItemizedOverlay(Drawable marker) {
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
		return marker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
