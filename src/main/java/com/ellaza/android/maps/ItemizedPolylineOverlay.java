package com.ellaza.android.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of polylines that the subclass hands in through createItem and size; populate takes
 * them in after each change.
 */
public abstract class ItemizedPolylineOverlay extends Overlay {

	private final List mItems = new ArrayList();

	protected abstract PolylineItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public PolylineItem getItem(int index) {
		return (PolylineItem) mItems.get(index);
	}

	/**
	 * Asks that the lines follow the map's zoom and heading. Each line is a GL overlay, which the
	 * map engine already draws in step with the map, so there is nothing more to do here.
	 */
	protected void addStatesFromMap(boolean follow) {
	}
}
