package com.ellaza.rainbowbus.transfer;

/**
 * Loads a page of the offline station records on the background thread.
 */
final class OfflineHistoryTask implements Runnable {

	final OfflineRecordFragment owner;

	OfflineHistoryTask(OfflineRecordFragment fragment) {
		owner = fragment;
	}

	public void run() {
		owner.loadHistoryPage();
	}
}
