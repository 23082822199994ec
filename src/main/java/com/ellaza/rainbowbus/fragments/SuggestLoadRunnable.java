package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;

/**
 * Deletes the saved POIs of the suggest type that is current when the task runs, then reloads the
 * history on the UI thread.
 */
class SuggestLoadRunnable implements Runnable {
	final SuggestItemClickListener listener;

	SuggestLoadRunnable(SuggestItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ActionDataHelper.deleteOutPoiObjects(listener.fragment.mMainActivity, listener.fragment.currentSuggestType);
		listener.fragment.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.fragment.loadLocationHistory();
			}
		});
	}
}
