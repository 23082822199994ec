/*
 * Single shared overlay holding at most one marker for a device Location. Each updateLocation call
 * replaces it in both the item list and GLOverlayManager. Taps on the marker go to an optional
 * ResultListener as onError(-2).
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.drawable.Drawable;
import android.location.Location;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.ResultListener;

import java.util.ArrayList;

public class LocationOverlay extends ItemizedOverlay {

	private ArrayList items = new ArrayList();
	private static LocationOverlay instance;
	public boolean tapEnabled = false;
	private ResultListener listener;
	/**
	 * Lazily creates the one instance; defaultMarker matters only on the first call and later
	 * values are ignored.
	 */
	public static LocationOverlay getInstance(Drawable defaultMarker) {
		if (instance == null) {
			instance = new LocationOverlay(defaultMarker);
		}
		return instance;
	}

	private LocationOverlay(Drawable defaultMarker) {
		super(defaultMarker);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public boolean onTap(GeoPoint gp, MapView mapView) {
		return super.onTap(gp, mapView);// 调用ItemizedOverlay类的onTap
	}

	@Override
	protected boolean onTap(int index) {
		// The listener is optional, since it is set after construction through setListener.
		if (listener != null) {
			listener.onError(-2);
		}
		// Returning true consumes the tap so it does not reach overlays beneath.
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}

	public void clearItems() {
		for (int i = 0; i < items.size(); i++) {
			GLOverlayManager.removeAnnotation(((OverlayItem) items.get(i)).getAnnot());
		}
		items.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	private OverlayItem locationItem;

	/**
	 * A null location leaves the current marker in place. Otherwise the old marker leaves the list
	 * and GL layer before the new one is added, so only one exists at a time.
	 */
	public void updateLocation(Location l) {
		if (l != null) {
			if (locationItem != null) {
				items.remove(locationItem);
				GLOverlayManager.removeAnnotation(locationItem.getAnnot());
			}
			// Degrees to microdegrees, e.g. 31.23 becomes 31230000; the cast truncates toward
			// zero.
			GeoPoint p = new GeoPoint((int) (l.getLatitude() * 1000000), (int) (l.getLongitude() * 1000000));
			locationItem = new OverlayItem(p, "", "", 0, 1, null);
			items.add(locationItem);
			GLOverlayManager.addAnnotation(locationItem.getAnnot());
			populate();
		}
	}
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
}
