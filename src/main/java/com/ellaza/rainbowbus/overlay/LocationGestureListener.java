/*
 * Gesture listener that refreshes the MyLocationOverlay2 marker from its stored location on long
 * press, scroll or confirmed single tap. It does so only while the overlay's tapEnabled is false.
 * A set skipNextTap swallows exactly one long press or tap and is then cleared. Scroll does not
 * consult skipNextTap.
 */
package com.ellaza.rainbowbus.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LocationGestureListener extends GestureDetector.SimpleOnGestureListener {
		final MyLocationOverlay2 overlay;

		LocationGestureListener(MyLocationOverlay2 myLocationOverlay2) {
			overlay = myLocationOverlay2;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (!overlay.tapEnabled) {
				if (overlay.skipNextTap) {
					overlay.skipNextTap = false;
				} else {
					overlay.updateLocation(overlay.location);
				}
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!overlay.tapEnabled) {
				overlay.updateLocation(overlay.location);
			}
			// Returning false lets the scroll continue to other handlers such as map panning.
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (!overlay.tapEnabled) {
				if (overlay.skipNextTap) {
					overlay.skipNextTap = false;
				} else {
					overlay.updateLocation(overlay.location);
					
				}
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

	}
