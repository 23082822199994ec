/*
 * Holds a list of MMarker points and mirrors each one as an annotation in GLOverlayManager, so
 * adds and removals change both together. After each change, populate refreshes the base
 * ItemizedOverlay, which reads the items back through size and createItem. Taps are passed on by
 * index to the LayoutInterface.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.LayoutInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * poi覆盖物标注
 */
public class OverLayPoints extends ItemizedOverlay {
	private Drawable marker;
	private ArrayList mOverlays = new ArrayList();
	private LayoutInterface mLayoutInterface;

	public OverLayPoints(Drawable d) {
		super(d);
		this.marker = d;
		populate();
	}

	public OverLayPoints(Drawable d, LayoutInterface barInterFace) {
		super(d);
		this.marker = d;
		mLayoutInterface = barInterFace;
		populate();
	}

	protected boolean onTap(int index) {
		mLayoutInterface.onMapItemClick(index);
		return false;
	}

	public void addOverlay(MMarker overlay) {
		mOverlays.add(overlay);
		GLOverlayManager.addAnnotation(overlay.getAnnot());
		populate();
	}

	/**
	 * Adds all the markers first and calls populate once at the end, not once per marker.
	 */
	public void addOverlays(List marks) {
		for (Iterator iterator = marks.iterator(); iterator.hasNext();) {
			MMarker mark = (MMarker) iterator.next();
			mOverlays.add(mark);
			GLOverlayManager.addAnnotation(mark.getAnnot());
		}
		populate();
	}

	/**
	 * Read the marker's annotation before removing by index, because the removal shifts later
	 * entries down.
	 */
	public void removePoint(int Idx) {
		GLOverlayManager.removeAnnotation(((MMarker) mOverlays.get(Idx))
				.getAnnot());
		mOverlays.remove(Idx);
		populate();
	}

	public void clean() {
		for (int i = 0; i < mOverlays.size(); i++) {
			GLOverlayManager
					.removeAnnotation(((MMarker) mOverlays.get(i))
							.getAnnot());
		}
		mOverlays.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected OverlayItem createItem(int i) {
		OverlayItem overlayItem = null;
		// Out-of-range indices wrap once to the opposite end: with three items, index 3 gives 0
		// and -1 gives 2. An empty list yields null.
		if (size() != 0) {
			// 越界时循环到另一端
			if (i >= size()) {
				i = 0;
			} else if (i < 0) {
				i = size() - 1;
			}
			overlayItem = (OverlayItem) mOverlays.get(i);
		}
		return overlayItem;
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
