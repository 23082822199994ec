/*
 * Spins MProgressView from a background thread. While mActive stays true, it adds 15 degrees to
 * mRotate every 50 ms, which is 300 degrees per second. Each step posts an invalidate of the
 * view's hit rectangle to the grandparent (or to the parent when there is no grandparent) and to
 * the view itself.
 */
package com.ellaza.rainbowbus.widget;

import android.graphics.Rect;
import android.view.View;

class ProgressRotateRunnable implements Runnable {
	final MProgressView view;
	
	ProgressRotateRunnable(MProgressView view) {
		this.view = view;
	}

	public void run() {
		while (view.mActive) {
			try {
				view.mRotate += 15;
				// mActive can be cleared from another thread between the loop test and here, in
				// which case the rotation resets to 0 before the last redraw.
				if (!view.mActive) {
					view.mRotate = 0;
				}
				Rect rect = new Rect();
				view.getHitRect(rect);
				if (view.getParent() != null) {
					if (view.getParent().getParent() != null) {
						((View) view.getParent().getParent()).postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
					} else {
						((View) view.getParent()).postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
					}
				}
				view.postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
	}
}
