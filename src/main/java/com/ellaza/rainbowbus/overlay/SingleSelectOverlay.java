/*
 * Overlay that shows one selected AnnotationItem through GLOverlayManager and turns map taps into
 * listener calls. select replaces any current selection and, when a result is wanted, adds a right
 * icon and arms setPendingAction. setPendingAction records events 2, 3 and 4 as flags. The next
 * onTap(GeoPoint) consumes one flag, in the order dismiss, show title, clear. size() returns 0, so
 * the base class holds no items and only the GeoPoint tap does anything.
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

public class SingleSelectOverlay extends ItemizedOverlay {
	private AnnotationItem selected;
	private ArrayList items = new ArrayList();

	public boolean selectable = false;
	private boolean pendingDismiss = false;
	private boolean pendingShowTitle = false;
	private boolean pendingClear = false;
	private ResultListener listener; // poi点击接口
	public SingleSelectOverlay(Drawable defaultMarker, ResultListener listener) {
		super(defaultMarker);
		this.listener = listener;
	}

	protected AnnotationItem getItemAt(int index) {
		// The index is ignored; the only item ever returned is the current selection, possibly
		// null.
		return selected;
	}

	public void clearSelection() {
		// Unselects whatever annotation the GL manager has selected, whichever overlay owns it,
		// and removes it from the map.
		GLAnnotation selectAnnot = (GLAnnotation) GLOverlayManager.unselectAnnotation();
		if (selectAnnot != null) {
			GLOverlayManager.removeAnnotation(selectAnnot);
		}
		items.clear();
		selected = null;
	}

	public void select(AnnotationItem annotationItem, boolean needResult) {
		if (annotationItem != null) {
			clearSelection();
			// Records whether pending actions are accepted for this selection.
			selectable = needResult;
			if (needResult) {
				// Icon 101 is the fixed right icon; selectWithCode lets the caller choose it.
				annotationItem.showRightIcon(101);
			}
			GLOverlayManager.selectAnnotation(annotationItem.getAnnot());
			selected = annotationItem;
		}
	}

	// 自定义title 右边icon
	public void selectWithCode(AnnotationItem annotationItem, boolean needResult, int icontype) {
		if (annotationItem != null) {
			clearSelection();
			selectable = needResult;
			if (needResult) {
				annotationItem.showRightIcon(icontype);
			}
			GLOverlayManager.selectAnnotation(annotationItem.getAnnot());
			selected = annotationItem;
		}
	}

	public void setPendingAction(String cmd, int mode, int subMode, int eventType) {
		// Only eventType is read; values other than 2, 3 and 4, or calls while not selectable,
		// change nothing.
		if (selectable) {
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
	protected OverlayItem createItem(int i) {
		return getItemAt(i);
	}

	@Override
	public boolean onTap(GeoPoint gp, MapView mapView) {
		boolean result = false;
		// One flag is handled per tap and returns true to consume it. Show title needs a non-null
		// selection because its annotation title is sent to onResult3.
		if (pendingDismiss) {
			pendingDismiss = false;
			result = true;
		} else if (pendingShowTitle) {
			pendingShowTitle = false;
			listener.onResult3(((GLAnnotation) selected.getAnnot()).getTitle());
			result = true;
		} else if (pendingClear) {
			listener.onComplete();
			pendingClear = false;
			result = true;
		} else {
			// With no flag set every flag is reset and the tap passes through.
			pendingClear = false;
			pendingShowTitle = false;
			pendingDismiss = false;
			result = false;
		}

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
