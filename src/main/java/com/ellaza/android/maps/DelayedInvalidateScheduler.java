/*
 * Merges repeated redraw requests into one delayed map repaint run on a background thread.
 */
package com.ellaza.android.maps;

/**
 * 延迟通知地图重画
 */
class DelayedInvalidateScheduler {

	private Thread invalidateThread;

	final MapView mapView;

	DelayedInvalidateScheduler(MapView mapView) {
		this.mapView = mapView;
	}

	public void scheduleInvalidate() {
		// A call made while a delay thread is still alive adds nothing.
		if (invalidateThread == null || !invalidateThread.isAlive()) {
			invalidateThread = new DelayedInvalidateThread(this);
			invalidateThread.start();
		}
	}
}
