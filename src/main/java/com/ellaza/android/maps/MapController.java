package com.ellaza.android.maps;

import android.graphics.Point;

import com.ellaza.map.MapPoint;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;

/**
 * Moves the camera of a map view: its centre and its zoom level.
 */
public class MapController {

	private final MapView mMapView;

	public MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		MapRenderer renderer = mMapView.getMapRenderer();
		if (renderer != null) {
			MapPoint p = point.getMapPoint();
			renderer.beginAnimations();
			renderer.setWorldCenter(new Point(p.getLongitude(), p.getLatitude()));
			renderer.commitAnimations(500, 0);
		}
	}

	public void setCenter(GeoPoint point) {
		MapRenderer renderer = mMapView.getMapRenderer();
		if (renderer != null) {
			MapPoint p = point.getMapPoint();
			renderer.setWorldCenter(new Point(p.getLongitude(), p.getLatitude()));
		}
	}

	public void setZoom(int zoomLevel) {
		MapRenderer renderer = mMapView.getMapRenderer();
		if (renderer != null) {
			renderer.setZoomLevel(zoomLevel);
		}
	}

	public void zoomTo(int zoomLevel) {
		MapRenderer renderer = mMapView.getMapRenderer();
		if (renderer != null) {
			renderer.beginAnimations();
			renderer.setZoomLevel(zoomLevel);
			renderer.commitAnimations(300, 0);
		}
	}
}
