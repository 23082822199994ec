/*
 * Stand-in for the old 2D map engine's map view (a renderer that no registry serves): a plain
 * View that draws nothing, so it shows no labels or buildings. It keeps what the code sets on it:
 * the overlay list and, in the engine's own Camera3D, the centre, zoom, heading and elevation; its
 * projection works out pixels from the centre and zoom.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.ellaza.map.Zoom;

import java.util.ArrayList;
import java.util.List;

public class MapView extends MapViewBase {

	/** Told of changes of the map's camera and size. */
	public interface OnMapAttrsChangeListener {
		void onChangeStart();

		void onChangeStop();

		void onElevationChanged(float elevation);

		void onMapLockState(boolean isLock);

		void onMapShowExpandView(boolean show);

		void onMapSizeChanged(int w, int h);

		void onMapZoomChanged(int zoomLevel);

		void onMoveChanged();

		void onRotationChanged(float rotation);

		void onZoomChanged(float zoomRate, PointF screenPoint);
	}

	private final List overlays = new ArrayList();
	private final Camera3D camera;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		camera = new Camera3D(this, 600, 400);
	}

	public List getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return new MapController((com.ellaza.map.MapView) null) {
			@Override
			public void animateTo(GeoPoint point) {
				camera.setMapCenter(point);
			}

			@Override
			public void setCenter(GeoPoint point) {
				camera.setMapCenter(point);
			}

			@Override
			public void setZoom(int zoomLevel) {
				camera.setZoomLevel(zoomLevel);
			}

			@Override
			public void zoomTo(int zoomLevel) {
				camera.setZoomLevel(zoomLevel);
			}
		};
	}

	public Camera3D getCamera() {
		return camera;
	}

	public GeoPoint getMapCenter() {
		return camera.getMapCenter();
	}

	public void setMapCenter(GeoPoint point) {
		camera.setMapCenter(point);
	}

	public int getZoomLevel() {
		return camera.getZoomLevel();
	}

	public int getMaxZoomLevel() {
		return Zoom.MAX_ZOOM;
	}

	/** The view's size in pixels. */
	public int getMapWidth() {
		return getWidth();
	}

	public int getMapHeight() {
		return getHeight();
	}

	public double getScreenDensity() {
		return getResources().getDisplayMetrics().density;
	}

	/** One zoom level in or out; the view draws nothing, so the level is all that changes. */
	public void zoom(boolean in, int x, int y) {
		camera.setZoomLevel(camera.getZoomLevel() + (in ? 1 : -1));
	}

	/** Nothing is drawn, buildings included. */
	public void enableBuilding(boolean enable) {
	}

	/** Nothing locks the map, so a long press is always taken. */
	public boolean canLongpress() {
		return true;
	}

	/** No label is drawn, so none is tapped. */
	public void setOnLabelClickListener(OnLabelClickListener listener) {
	}

	/**
	 * A flat projection around the centre: the camera's map width (micro-degrees of longitude)
	 * spans the view's width, and a micro-degree of latitude is as tall as one of longitude.
	 */
	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint p, Point out) {
				if (out == null) {
					out = new Point();
				}
				GeoPoint centre = camera.getMapCenter();
				double scale = pixelsPerMicroDegree();
				out.x = getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - centre.getLongitudeE6()) * scale);
				out.y = getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - centre.getLatitudeE6()) * scale);
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				GeoPoint centre = camera.getMapCenter();
				double scale = pixelsPerMicroDegree();
				return new GeoPoint(centre.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) / scale),
						centre.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / scale));
			}

			public float metersToEquatorPixels(float meters) {
				// A degree of longitude at the equator is 111320 metres.
				return (float) (meters / 111320.0 * 1000000 * pixelsPerMicroDegree());
			}
		};
	}

	private double pixelsPerMicroDegree() {
		return (double) camera.getImageWidth() / camera.getMapWidth();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		camera.setImageWidth(w);
		camera.setImageHeight(h);
		if (getMapAttrsChangeListener() != null) {
			getMapAttrsChangeListener().onMapSizeChanged(w, h);
		}
	}
}
