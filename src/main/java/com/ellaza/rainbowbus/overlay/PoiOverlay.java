/*
 * Overlay of AnnotationItem POI markers kept in a list and mirrored into GLOverlayManager on add,
 * remove and clear. createItem wraps out-of-range indexes instead of failing. A tap passes the
 * item index to the ResultListener through onError.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.ResultListener;

import java.util.ArrayList;

public class PoiOverlay extends ItemizedOverlay {

	private Drawable icon;
	private ArrayList items = new ArrayList();
	private ResultListener listener;
	public PoiOverlay(Drawable defaultMarker, ResultListener listener) {
		super(defaultMarker);
		icon = defaultMarker;
		this.listener = listener;
		// Populating at once lets the base class see an empty overlay before any item is added.
		populate();
	}

	public void clearItems() {
		for (int i = 0; i < items.size(); i++) {
			// The cast relies on addItem only accepting AnnotationItem.
			GLOverlayManager.removeAnnotation(((AnnotationItem) items.get(i)).getAnnot());
		}
		items.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	public void removeItem(int i) {
		// i must be a valid index; the GL annotation is removed before the list entry so the item
		// can still be read.
		GLOverlayManager.removeAnnotation(((AnnotationItem) items.get(i)).getAnnot());
		items.remove(i);
		populate();
	}

	public void addItem(AnnotationItem item) {
		items.add(item);
		GLOverlayManager.addAnnotation(item.getAnnot());
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		OverlayItem result;
		// Out-of-range indexes wrap: with size 3, i = 5 gives 0 and i = -1 gives 2; an empty list
		// yields null.
		if (size() == 0) {
			result = null;
		} else {
			int index = 0;
			if (i >= size()) {
				index = 0;
			} else if (i < 0) {
				index = size() - 1;
			} else {
				index = i;
			}
			result = (OverlayItem) items.get(index);
		}
		return result;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		if (size() != 0) {
			// Only done when items exist, setting the marker drawable's bounds so its bottom
			// centre sits on the point.
			boundCenterBottom(icon);
		}
	}

	@Override
	protected boolean onTap(int index) {
		// The tapped index goes through onError; returning false leaves the tap unconsumed.
		listener.onError(index);
		return false;
	}

	@Override
	public int size() {
		return items.size();
	}
}
