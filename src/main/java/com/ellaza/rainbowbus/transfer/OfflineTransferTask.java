package com.ellaza.rainbowbus.transfer;

/**
 * Loads a page of the offline transfer records on the background thread.
 */
final class OfflineTransferTask implements Runnable {

	final OfflineRecordFragment owner;

	OfflineTransferTask(OfflineRecordFragment fragment) {
		owner = fragment;
	}

	public void run() {
		owner.loadTransferPage();
	}
}
