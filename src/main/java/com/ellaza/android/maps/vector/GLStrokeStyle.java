/*
 * Integer stroke style codes that GLPolylineOverlay.setStrokeStyle passes unchanged to native.
 */
package com.ellaza.android.maps.vector;

public class GLStrokeStyle {
	
	public static final int StrokeStyle_10 = 2;
	public static final int StrokeStyle_63 = 3;
	public static final int StrokeStyle_railway = 4;
	public static final int StrokeStyle_route = 5;
	
	public static final int StrokeStyle_unknown = 6;
	/**
	 * Solid is 0, also the default of a style field never set.
	 */
	public static final int StrokeStyle_solid = 0;
	public static final int StrokeStyle_solidWithButt = 1;
}
