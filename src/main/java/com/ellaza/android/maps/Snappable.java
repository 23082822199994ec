package com.ellaza.android.maps;

import android.graphics.Point;

/**
 * An overlay whose item a touch near it snaps to.
 */
public interface Snappable {

	/** Returns true, with the item's pixel in snapPoint, when x, y is close to an item. */
	boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView);
}
