/*
 * Shows at most one OverlayItem, whose annotation is made non-clickable, and keeps an explicit
 * size counter of 0 or 1 that decides whether the base overlay sees it. addOverlay replaces the
 * item and sets the count to 1. clean sets the count to 0 but keeps the item reference, so
 * createItem still returns it.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotation;

public class OverLayPoints4LineData extends ItemizedOverlay {

	private Drawable marker;
	private OverlayListener mOverlayListener;
	private GeoPoint mGeoPoint;
	private OverlayItem overlayItem;
	// item数量
	private int size;

	public OverLayPoints4LineData(Drawable d) {
		super(d);
		this.marker = d;
	}

	public OverLayPoints4LineData(Drawable d,
			OverlayListener overlayListener, GeoPoint geoPoint) {
		super(d);
		this.marker = d;
		mOverlayListener = overlayListener;
		mGeoPoint = geoPoint;
	}

	public void addOverlay(OverlayItem overlay) {
		overlayItem = overlay;
		((GLAnnotation) overlayItem.getAnnot()).setClickable(false);
		// The count is 1 whatever came before, because the new item replaces the old one rather
		// than joining it.
		size = 1;
		populate();
	}

	public void clean() {
		size = 0;
		// Clears focus before populate so no stale index survives the drop to zero items.
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	public int size() {
		return getSize();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlayItem;
	}
	
	protected boolean onTap(int index) {
		return super.onTap(index);
	}
	
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public int getSize() {
		return size;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// 调整一个drawable边界
		if (size() != 0) {
			boundCenterBottom(marker);
		}
	}

	public Drawable getDrawableMarker() {
		return marker;
	}
}
