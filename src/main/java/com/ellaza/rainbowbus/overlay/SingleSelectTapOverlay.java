/*
 * Variant of the single-selection overlay that also implements TapCallback so another overlay can
 * suppress its next pending clear. select replaces the selection and, when a result is wanted,
 * adds right icon 104 and sets active. Only while active does setPendingAction record events 2, 3
 * and 4. Each onTap(GeoPoint) consumes at most one flag, then resets suppression and handles
 * selectable. selectable starts true and is set false after every tap, so the tap after that
 * clears the selection unless a caller sets it true again.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.rainbowbus.ResultListener;

import java.util.ArrayList;

public class SingleSelectTapOverlay extends ItemizedOverlay implements
		TapCallback {
	private AnnotationItem selected;
	private ArrayList items = new ArrayList();
	private boolean active = false;
	private boolean suppressed = false;
	public boolean selectable = true;
	private boolean pendingDismiss = false;
	private boolean pendingShowTitle = false;
	private boolean pendingClear = false;
	private ResultListener listener; // poi点击接口

	public SingleSelectTapOverlay(Drawable defaultMarker, ResultListener listener) {
		super(defaultMarker);
		this.listener = listener;
	}

	protected AnnotationItem getItemAt(int index) {
		return selected;
	}

	public void clearSelection() {
		GLAnnotation selectAnnot = (GLAnnotation) GLOverlayManager
				.unselectAnnotation();
		if (selectAnnot != null) {
			GLOverlayManager.removeAnnotation(selectAnnot);
		}
		items.clear();
		selected = null;
	}

	public void select(AnnotationItem annotationItem, boolean needResult) {
		if (annotationItem != null) {
			clearSelection();
			// active gates setPendingAction here, while selectable only decides whether a tap
			// keeps the selection.
			active = needResult;
			if (needResult) {

				annotationItem.showRightIcon(104);
			}

			GLOverlayManager.selectAnnotation(annotationItem.getAnnot());

			selected = annotationItem;

		}
	}

	public void setPendingAction(String cmd, int mode, int subMode, int eventType) {
		if (active) {
			switch (eventType) {
			case 2:
				pendingDismiss = true;
				break;
			case 3:
				pendingClear = true;
				break;
			case 4:
				pendingShowTitle = true;
				break;
			}
		}
	}

	@Override
	public void onTapChanged(boolean tapped) {
		// MyLocationOverlay2 passes true when its marker is tapped, so that tap does not also fire
		// a pending clear.
		suppressed = tapped;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return getItemAt(i);
	}

	@Override
	protected boolean onTap(int index) {
		System.out.println("======onTap====index==" + index
				+ "===============");
		// Logs the index and defers to the base class; with size() returning 0 it has no items to
		// act on.
		return super.onTap(index);

	}

	@Override
	public boolean onTap(GeoPoint gp, MapView mapView) {
		boolean result = false;
		if (pendingDismiss) {
			pendingDismiss = false;
			result = true;
		} else if (pendingShowTitle) {
			pendingShowTitle = false;
			listener.onComplete();
			result = true;
		} else if (pendingClear) {
			// A suppressed clear drops every flag and leaves the tap unconsumed.
			if (!suppressed) {
				listener.onComplete();
				pendingClear = false;
				result = true;
			} else {
				pendingClear = false;
				pendingShowTitle = false;
				pendingDismiss = false;
				result = false;
			}
		} else {
			pendingClear = false;
			pendingShowTitle = false;
			pendingDismiss = false;
			result = false;
		}
		// Suppression lasts for one tap only.
		suppressed = false;
		// Trace: selectable starts true, so the first tap keeps the selection. It then becomes
		// false, so the next tap clears it.
		if (!selectable) {
			clearSelection();
		}
		System.out.println("=====onTap===gp==" + gp);
		selectable = false;
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me, MapView mapView) {
		return super.onTouchEvent(me, mapView);
	}

	@Override
	public int size() {
		return 0;
	}
}
