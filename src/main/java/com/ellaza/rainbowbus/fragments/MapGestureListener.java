/*
 * Gesture callbacks for the map, fed only by PoiSearchFragment.onTouch while the result panel
 * shows. Each of the four gestures first hides the keyboard if the panel is still visible. A long
 * press also picks the map point under the finger when the map allows long presses.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final PoiSearchFragment outer;

    MapGestureListener(PoiSearchFragment that) {
        super();
        outer = that;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (outer.isResultPanelVisible()) {
            outer.hideKeyboard(outer.searchInput);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (outer.isResultPanelVisible()) {
            outer.hideKeyboard(outer.searchInput);
        }
        if (outer.mapView.canLongpress()) {
            // Touch coordinates are truncated to whole pixels, which is what selectPointAt
            // expects.
            int x = (int) e.getX();
            int y = (int) e.getY();
            outer.selectPointAt(x, y);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (outer.isResultPanelVisible()) {
            outer.hideKeyboard(outer.searchInput);
        }
        // Reports the scroll as consumed to the detector only; the fragment's onTouch still
        // returns false, so the map keeps panning.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (outer.isResultPanelVisible()) {
            outer.hideKeyboard(outer.searchInput);
        }
        return super.onSingleTapUp(e);
    }
}
