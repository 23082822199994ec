package com.ellaza.rainbowbus.favorite;

/**
 * Loads a page of the offline transfer records on the background thread.
 */
class TransferFavoritedCallback implements Runnable {
	final FmOffLineRecordsFragment fragment;

	TransferFavoritedCallback(FmOffLineRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadTransfer();
	}
}
