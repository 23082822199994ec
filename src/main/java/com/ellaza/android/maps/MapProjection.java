/*
 * Converts between geographic points and map pixels for a map view. When the camera is tilted into
 * 3D, it applies the camera matrix or its inverse. fromPixels and toPixels shift by the camera
 * center's pixel, so view-relative pixels line up with the map. The class also estimates distances
 * and meter-to-pixel scales.
 */
package com.ellaza.android.maps;

import android.graphics.Point;

import com.ellaza.map.GLMap;

// 坐标转换类
class MapProjection implements Projection {
	final MapView mapView;

	MapProjection(MapView mapView) {
		this.mapView = mapView;
		pointBuffer = new float[2];
		resultBuffer = new float[2];
	}

	private float[] pointBuffer;
	private float[] resultBuffer;

	// 经纬度转换为屏幕坐标
	public Point toScreenPoint(GeoPoint gp) {
		Point p = new Point();
		p.x = mapView.O5976E6(gp.getLongitudeE6(), gp
				.getLatitudeE6());
		p.y = mapView.kjG2CE6(gp.getLongitudeE6(), gp
				.getLatitudeE6());
		// 地图处于3D状态下
		if (mapView.camera != null && mapView.camera.is3DView()) {
			float[] dst = new float[] { p.x, p.y };
			mapView.camera.getMatrix().mapPoints(dst);
			p.x = (int) dst[0];
			p.y = (int) dst[1];
		}
		return p;
	}

	// 屏幕坐标转换为经纬度
	public GeoPoint toGeoPoint(Point screenPoint) {
		// 俯角下需将虚拟的屏幕坐标反算成实际屏幕坐标
		float x = (float) screenPoint.x;
		float y = (float) screenPoint.y;
		// The inverse matrix maps a tilted screen point back onto the flat map plane before it is
		// converted to coordinates.
		if (mapView.camera.is3DView()) {
			pointBuffer[0] = x;
			pointBuffer[1] = y;
			mapView.camera.getInverseMatrix().mapPoints(resultBuffer,
					pointBuffer);
			x = Math.round(resultBuffer[0]);
			y = Math.round(resultBuffer[1]);
		}

		return new GeoPoint(mapView.TFiUE6((int) x, (int) y),
				mapView.SWN4xE6((int) x, (int) y));
	}

	@Override
	public GeoPoint fromPixels(int x, int y) {
		// The view's top-left is the center pixel minus half the view size. For example, center
		// (5000, 3000) on a 480x800 view with tap (10, 20) gives (4770, 2620).
		Point center = toScreenPoint(mapView.camera.getMapCenter());
		Point topLeft = new Point(center.x - mapView.getWidth() / 2, center.y
				- mapView.getHeight() / 2);
		topLeft.x += x;
		topLeft.y += y;
		return toGeoPoint(topLeft);
	}

	// 计算出两点间的距离，单位：米
	@Override
	public double geoPointToMeters(GeoPoint gp1, GeoPoint gp2) {
		double geoXA = (double) gp1.getLatitudeE6();
		double geoXB = (double) gp2.getLatitudeE6();

		double geoYA = (double) gp1.getLongitudeE6();
		double geoYB = (double) gp2.getLongitudeE6();

		geoXA = geoXA / 1000000.0;
		geoYA = geoYA / 1000000.0;
		geoXB = geoXB / 1000000.0;
		geoYB = geoYB / 1000000.0;

		// This is the planar distance in degrees times 100000. For example, differences of 0.003
		// and 0.004 degrees give 0.005, so 500.
		double distance = Math.sqrt((Math.abs(geoXA - geoXB)
				* Math.abs(geoXA - geoXB) + Math.abs(geoYA - geoYB)
				* Math.abs(geoYA - geoYB)));

		distance *= 100000.0;
		return distance;
	}

	@Override
	public float metersToEquatorPixels(float meters) {
		GeoPoint start = toGeoPoint(new Point(0, 0));
		GeoPoint stop = toGeoPoint(new Point(1, 0));
		// One horizontal pixel's span at the top-left gives the meters per pixel, and its inverse
		// scales meters into pixels.
		double pxMeiDu = 1 / geoPointToMeters(start, stop);
		return new Double(pxMeiDu).floatValue() * meters;
	}

	@Override
	public int metersToEquatorPixelsForNative(int meter) {
		// A nonzero native map handle uses the native conversion; otherwise the Java estimate is
		// used, truncated.
		if (GLMapRenderer.glmap != 0) {
			return GLMap.meter2Pixel(GLMapRenderer.glmap, meter);
		} else {
			return (int) metersToEquatorPixels(meter);
		}
	}

	@Override
	public Point toPixels(GeoPoint gp, Point pt) {
		if (pt == null) {
			pt = new Point();
		}
		GeoPoint center = mapView.camera.getMapCenter();
		Point startPoint = toScreenPoint(gp);
		Point centerPt = toScreenPoint(center);
		pt.set(startPoint.x - centerPt.x + mapView.getWidth() / 2,
				startPoint.y - centerPt.y + mapView.getHeight() / 2);
		return pt;
	}
}
