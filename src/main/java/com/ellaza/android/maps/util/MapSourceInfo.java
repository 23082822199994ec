/*
 * Contract for a tile source, turning zoom and tile x, y into a URI.
 */
package com.ellaza.android.maps.util;

public interface MapSourceInfo {
	String getName();

	int getMaxZoom();

	String getTileUri(int zoom, int x, int y);

	int getTileSize();

	String getAttribution();
}
