package com.ellaza.rainbowbus.favorite;

/**
 * Loads a page of the offline station records on the background thread.
 */
class StationFavoritedCallback implements Runnable {
	final FmOffLineRecordsFragment fragment;

	StationFavoritedCallback(FmOffLineRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadStation();
	}
}
