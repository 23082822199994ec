/*
 * Native polyline overlay built from a Vector of GeoPoint. A second constructor maps up to two
 * Paint layers and a railway flag onto width, color, outline color and stroke style.
 */
package com.ellaza.android.maps.vector;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.util.Configs;

import java.util.Vector;

public class GLPolylineOverlay extends GLOverlay {

	boolean closed;
	int outlineColor;
	int strokeStyle;
	Vector points;
	float width;

	public GLPolylineOverlay(Vector glPoints, boolean closed) {
		this.points = glPoints;
		this.closed = closed;
		int pointsCount = this.points.size();
		// Same packing as GLArrowOverlay, interleaved lon, lat with E6 values divided by 10;
		// points must be non-null here.
		int[] coords = new int[pointsCount * 2];
		for (int i = 0; i < pointsCount; i++) {
			coords[i * 2] = ((GeoPoint) this.points.get(i)).getLongitudeE6() / 10;
			coords[i * 2 + 1] = ((GeoPoint) this.points.get(i)).getLatitudeE6() / 10;
		}
		handleObject = GLOverlayJNI.newGLPolylineOverlay(coords, closed);
	}

	public GLPolylineOverlay(Vector glPoints, Paint[] paints, boolean isRailway) {
		this(glPoints, false);
		if (paints == null) {
			return;
		}
		// 第一层
		setWidth(paints[0].getStrokeWidth() * Configs.DPI_SCALE);
		setColor(paints[0].getColor());

		// 第二层
		if (paints.length >= 2 && paints[1] != null) {
			// If the first layer has any path effect, the second layer's color and width replace
			// the first's and the route style is used; otherwise the second color becomes the
			// outline over a solid line.
			if (paints[0].getPathEffect() != null) {
				setColor(paints[1].getColor());
				setWidth(paints[1].getStrokeWidth() * Configs.DPI_SCALE);
				setStrokeStyle(GLStrokeStyle.StrokeStyle_route);

			} else {
				setOutlineColor(paints[1].getColor());
				setStrokeStyle(GLStrokeStyle.StrokeStyle_solid);
			}
		} else {
			PathEffect pe = paints[0].getPathEffect();
			// With one layer, only a DashPathEffect gives StrokeStyle_10; any other effect or none
			// gives solid.
			if (pe != null && pe instanceof DashPathEffect) {
				setStrokeStyle(GLStrokeStyle.StrokeStyle_10);
			} else {
				setStrokeStyle(GLStrokeStyle.StrokeStyle_solid);
			}
		}

		// Runs last, so railway lines end as StrokeStyle_10 whatever the paints chose.
		if (isRailway) {
			setStrokeStyle(GLStrokeStyle.StrokeStyle_10);
		}
	}

	public void setOutlineColor(int color) {
		GLOverlayJNI.setOutlineColorGLPolylineOverlay(handleObject, color);
		this.outlineColor = color;
	}

	public void setStrokeStyle(int lineStyle) {
		GLOverlayJNI.setStrokeStyleGLPolylineOverlay(handleObject, lineStyle);
		this.strokeStyle = lineStyle;
	}

	public void setWidth(float width) {
		GLOverlayJNI.setWidthGLPolylineOverlay(handleObject, width);
		this.width = width;
	}

}
