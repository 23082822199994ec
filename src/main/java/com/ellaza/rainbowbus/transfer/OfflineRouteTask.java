package com.ellaza.rainbowbus.transfer;

/**
 * Loads a page of the offline line records on the background thread.
 */
final class OfflineRouteTask implements Runnable {

	final OfflineRecordFragment owner;

	OfflineRouteTask(OfflineRecordFragment fragment) {
		owner = fragment;
	}

	public void run() {
		owner.loadRoutePage();
	}
}
