/*
 * Static bridge that updates the native arrow for a route description index and returns its shape.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class ArrowRenderer {
	private static native void nativeUpdateByDescriptionIndex(long routeBase, int index);
	/**
	 * Passes the route's native handle taken from base.
	 */
	public static void updateByDescriptionIndex(RouteBase base, int index) {
		nativeUpdateByDescriptionIndex(base.getRouteBase(), index);
	}
	
	private static native ArrowInfo getShapePoints();
	public static ArrowInfo getArrowInfo() {
		return getShapePoints();
	}
	
	public static native Point[] getArrowShapePoints();
}
