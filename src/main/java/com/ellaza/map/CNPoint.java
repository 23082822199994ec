/*
 * Converts degrees to truncated integers scaled by 100000 for GLMap.encode, scales the result
 * back, and returns longitude first, then latitude.
 */
package com.ellaza.map;

import android.graphics.Point;

public class CNPoint {

	protected static double[] wd2cn(double latitude, double longitude) {
		Point p = new Point();
		GLMap.encode((int) (longitude * 100000), (int) (latitude * 100000), p);
		double lon = (double) p.x / 100000;
		double lat = (double) p.y / 100000;
		return new double[] { lon, lat };
	}
}
