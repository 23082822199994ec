package com.ellaza.android.maps;

import android.graphics.drawable.Drawable;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of items that the subclass hands in through createItem and size; populate takes them
 * in after each change. Once a map view's overlay list has taken the overlay in, the items'
 * annotations stand on that map; while the list holds it, a tap on one reaches onTap(int).
 */
public abstract class ItemizedOverlay extends Overlay {

	private final List mItems = new ArrayList();

	private MapView mMapView;

	/** The renderer that the items in mShown stand on. */
	private MapRenderer mRenderer;
	private final List mShown = new ArrayList();

	/** The item whose annotation stays selected on the map, or -1. */
	private int mLastFocusedIndex = -1;

	/**
	 * @param defaultMarker the 2D map's marker; the 3D map draws each item's own icon
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
		show();
	}

	/**
	 * Puts the drawable's bottom centre at the origin, as the marker of a point stands on it (the
	 * same bounds as WebOverlayManager.boundCenterBottom).
	 */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		int width = drawable.getIntrinsicWidth();
		int halfWidth = width / 2;
		drawable.setBounds(-halfWidth, 1 - drawable.getIntrinsicHeight(), width - halfWidth, 1);
		return drawable;
	}

	protected void setLastFocusedIndex(int lastFocusedIndex) {
		mLastFocusedIndex = lastFocusedIndex;
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The item standing at the tapped point takes the tap and the focus.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < mItems.size(); i++) {
			if (((OverlayItem) mItems.get(i)).getPoint().getMapPoint().equals(p.getMapPoint())) {
				setLastFocusedIndex(i);
				return onTap(i);
			}
		}
		return false;
	}

	/**
	 * The same on the older screens' 2D map view.
	 */
	@Override
	public boolean onTap(GeoPoint p, com.ellaza.android.maps.MapView mapView) {
		return onTap(p, (MapView) null);
	}

	/**
	 * Set by the map view whose overlay list takes this overlay in.
	 */
	public void setMapView(MapView mapView) {
		mMapView = mapView;
		show();
	}

	/**
	 * Puts the items on the map's renderer and takes off those no longer held. The renderer keys
	 * annotations by their native handle, so a new wrapper of an item's annotation stands for it.
	 */
	private void show() {
		MapRenderer renderer = mMapView != null ? mMapView.getMapRenderer() : null;
		for (int i = 0; i < mShown.size(); i++) {
			OverlayItem item = (OverlayItem) mShown.get(i);
			if (renderer != mRenderer || !mItems.contains(item)) {
				mRenderer.removeAnnotation(new Annotation(item.getAnnot().handleObject));
			}
		}
		mShown.clear();
		mRenderer = renderer;
		if (renderer != null) {
			for (int i = 0; i < mItems.size(); i++) {
				OverlayItem item = (OverlayItem) mItems.get(i);
				renderer.addAnnotation(new Annotation(item.getAnnot().handleObject));
				mShown.add(item);
			}
			if (mLastFocusedIndex >= 0 && mLastFocusedIndex < mShown.size()) {
				OverlayItem focused = (OverlayItem) mShown.get(mLastFocusedIndex);
				renderer.selectAnnotation(new Annotation(focused.getAnnot().handleObject));
			}
		}
	}
}
