/*
 * Builds a native arrow overlay from a Vector of GeoPoint; the Paint constructor then takes the
 * stroke width, scaled by Configs.DPI_SCALE, and the color from the layers.
 */
package com.ellaza.android.maps.vector;

import android.graphics.Paint;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.util.Configs;

import java.util.Vector;

public class GLArrowOverlay extends GLOverlay {

	Vector points;
	float width;

	public GLArrowOverlay(Vector glPoints) {
		this.points = glPoints;

		if (this.points != null) {
			int pointsCount = points.size();
			// Pairs are interleaved lon, lat, and E6 values are integer-divided by 10, so
			// 116397128 becomes 11639712; null points leave handleObject at 0.
			int[] coords = new int[pointsCount * 2];
			for (int i = 0; i < pointsCount; i++) {
				coords[i * 2] = ((GeoPoint) points.get(i)).getLongitudeE6() / 10;
				coords[i * 2 + 1] = ((GeoPoint) points.get(i)).getLatitudeE6() / 10;
			}
			handleObject = GLOverlayJNI.newGLArrowOverlay(coords);
		}
	}

	public GLArrowOverlay(Vector glPoints, Paint[] paints) {
		this(glPoints);
		if (paints == null || glPoints == null) {
			return;
		}
		// 第一层
		setWidth(paints[0].getStrokeWidth() * Configs.DPI_SCALE);
		setColor(paints[0].getColor());

		// 第二层
		if (paints.length >= 2 && paints[1] != null) {
			setWidth(paints[1].getStrokeWidth() * Configs.DPI_SCALE);
		}
	}

	public void setWidth(float width) {
		// Without points there is no native handle, so nothing is sent or stored.
		if (points != null) {
			GLOverlayJNI.setWidthGLArrowOverlay(handleObject, width);
			this.width = width;
		}
	}

}
