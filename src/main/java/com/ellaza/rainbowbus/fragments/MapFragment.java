/*
 * A base fragment that shares the activity's 2D map view instead of creating its own. When that
 * view exists, the fragment takes its controller, listens for map attribute changes and attaches a
 * single location overlay. It also exposes zoom and overlay start/stop helpers. The map-change
 * callbacks do nothing here.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.maps.MapController;
import com.ellaza.android.maps.MapView;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.service2.LocationOverlay;

public class MapFragment extends BaseFragment implements MapView.OnMapAttrsChangeListener {

	public MapView mapView;

	public MapController mapController;

	public Drawable locationDrawable;

	public LocationOverlay overlay;

	/**
	 * Runs only with a non-null mapView, so mapController, locationDrawable and overlay stay null
	 * when the activity supplies no map.
	 */
	private void bindViews(View rootView) {
		mainLayout.setBackgroundResource(R.drawable.app_bg);
		mapController = mapView.getController();
		mapView.setOnMapAttrsChangeListener(this);

		locationDrawable = getResources().getDrawable(R.drawable.my_location);
		int width = locationDrawable.getIntrinsicWidth();
		int height = locationDrawable.getIntrinsicHeight();
		// Centres the marker on its point: a 40×40 icon gets bounds (-20,-20,20,20).
		locationDrawable.setBounds(new Rect(-width / 2, -height / 2, width / 2, height / 2));

		// Added to the overlay list when views are bound, unless it is already there. Binding
		// happens only when the activity supplies a map view.
		overlay = LocationOverlay.getInstance(activity, mapView);
		if (!mapView.getOverlays().contains(overlay)) {
			mapView.getOverlays().add(overlay);
		}
	}

	/**
	 * Zoom levels outside 0..max are ignored. With a maximum of 18, a request for 19 or -1 does
	 * nothing.
	 */
	public void setZoomLevel(int zoomLevel) {
		if (mapView != null) {
			int max = mapView.getMaxZoomLevel();
			int min = 0;
			if (min <= zoomLevel && zoomLevel <= max) {
				mapView.getController().zoomTo(zoomLevel);
			}
		}
	}

	/**
	 * Both this and stopLocationOverlay are no-ops until bindViews has run, because overlay is set
	 * only there.
	 */
	public void startLocationOverlay() {
		if (mapView != null && overlay != null) {
			overlay.enableMyLocation();
			overlay.enableCompass();
			overlay.enableLoc();
		}
	}

	public void stopLocationOverlay() {
		if (mapView != null && overlay != null) {
			overlay.disableMyLocation();
			overlay.disableCompass();
			overlay.disEnableLoc();
		}
	}

	@Override
	public void onChangeStart() {
	}

	@Override
	public void onChangeStop() {
	}

	@Override
	public void onElevationChanged(float elevation) {
	}

	@Override
	public void onMapLockState(boolean isLock) {
	}

	@Override
	public void onMapShowExpandView(boolean show) {
	}

	@Override
	public void onMapSizeChanged(int w, int h) {
	}

	@Override
	public void onMapZoomChanged(int zoomlevel) {

	}

	@Override
	public void onMoveChanged() {
	}

	@Override
	public void onRotationChanged(float rotation) {
	}

	@Override
	public void onZoomChanged(float zoomRate, PointF screenPoint) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The map view is taken from the activity on every view creation, so a fragment recreated
		// after the map appears will bind on that pass.
		mapView = activity.getMapView2D();
		if (mapView != null) {
			bindViews(rootView);
		}
		return rootView;
	}
}
