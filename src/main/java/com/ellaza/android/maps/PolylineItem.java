package com.ellaza.android.maps;

import android.graphics.Paint;

import com.ellaza.android.maps.vector.GLPolylineOverlay;

import java.util.Vector;

/**
 * A line through the GeoPoints of path, drawn with paints (the line, then an optional outline) as
 * a GL overlay, which the owner adds to and removes from GLOverlayManager.
 */
public class PolylineItem {

	private final GLPolylineOverlay overlay;

	public PolylineItem(Vector path, Paint[] paints) {
		overlay = new GLPolylineOverlay(path, paints, false);
	}

	public GLPolylineOverlay getOverlay() {
		return overlay;
	}
}
