/*
 * Thread that waits half a second and then asks the owning map view to redraw.
 */
package com.ellaza.android.maps;

class DelayedInvalidateThread extends Thread {
	final DelayedInvalidateScheduler invalidator;

	DelayedInvalidateThread(DelayedInvalidateScheduler delayedInvalidateScheduler) {
		invalidator = delayedInvalidateScheduler;
	}

	public void run() {
		try {
			sleep(500); // wait a little while to execute
		} catch (InterruptedException e) {
		}

		// This runs even after an interrupted sleep, because postInvalidate may be called off the
		// UI thread.
		invalidator.mapView.postInvalidate();
	}
}
