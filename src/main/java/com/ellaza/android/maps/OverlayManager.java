package com.ellaza.android.maps;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MapView覆盖物管理类.
 * 
 */
final class OverlayManager {

    /**
     * Callers change this list in place through getOverlays; list order is draw order, with the
     * last added on top.
     */
    private final List<Overlay> overlays = Collections.synchronizedList(new ArrayList<Overlay>());

    /**
     * 返回图层
     * 
     * @return the List of Overlays managed by this OverlayManager.
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Draws each Overlay in the List to MapView's Canvas. Draws shadow layer
     * first, then draws the Overlays.
     * 
     * @param canvas    The canvas to draw to
     * @param mapView   The MapView to draw to
     * @param when      绘制时间 */
	boolean drawOverlays(Canvas canvas, MapView mapView, long when) {
			// Any exception while drawing makes the method return true.
			try {
		boolean result = false;

		// 先绘制shadow, 再绘制实体
		for (Overlay overlay : overlays) {
			// All shadows go in a first pass so no shadow covers another overlay's body; result is
			// true if any draw returned true.
			result |= overlay.draw(canvas, mapView, true, when);
		}

		for (Overlay overlay : overlays) {
			result |= overlay.draw(canvas, mapView, false, when);
		}
		return result;
			} catch (Exception e) {
				return true;
			}
	}

	/** 按键被按下 */

	boolean dispatchKeyDown(int keyCode, KeyEvent event, MapView mapView) {
			try {
		// Key, touch, tap and trackball events go to the last added first; the first overlay
		// returning true stops the rest.
		for (int i = overlays.size() - 1; i >= 0; i--) {// LIFO Last In First Out
			if (overlays.get(i).onKeyDown(keyCode, event, mapView)) {
				return true;
			}
		}
			} catch (Exception e) {
				// An exception counts as consumed here, as in dispatchTap, dispatchKeyUp and
				// dispatchTrackballEvent.
				return true;
			}

		return false;
	}

	boolean dispatchTouchEvent(MotionEvent ev, MapView mapView) {
		try {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTouchEvent(ev, mapView)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Unlike the other dispatchers, an exception here is reported as not consumed.
		return false;
	}

	// Return whether this event was consumed.

	boolean dispatchTap(GeoPoint p, MapView mapView) {
		try {

			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, mapView)) {// LIFO Last In First Out
					return true;
				}
			}
		} catch (Exception e) {
			return true;
		}

		return false;
	}

	boolean dispatchKeyUp(int keyCode, KeyEvent event, MapView mapView) {
			try {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onKeyUp(keyCode, event, mapView)) {
				return true;
			}
		}
			} catch (Exception e) {
				return true;
			}

		return false;
	}

	boolean dispatchTrackballEvent(MotionEvent ev, MapView mapView) {
			try {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTrackballEvent(ev, mapView)) {
				return true;
			}
		}
			} catch (Exception e) {
				return true;
			}

		return false;
	}

}
