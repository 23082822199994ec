package com.ellaza.android.maps;

import android.graphics.Point;

/**
 * Turns map points into the map view's pixels and back.
 */
public interface Projection {

	/** Fills out (a new point when it is null) with the pixel of p, and returns it. */
	Point toPixels(GeoPoint p, Point out);

	GeoPoint fromPixels(int x, int y);

	/** The pixels that the distance spans at the equator. */
	float metersToEquatorPixels(float meters);
}
