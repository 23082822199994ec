package com.ellaza.rainbowbus.favorite;

/**
 * Loads a page of the offline line records on the background thread.
 */
class LineFavoritedCallback implements Runnable {
	final FmOffLineRecordsFragment fragment;

	LineFavoritedCallback(FmOffLineRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadLine();
	}
}
