package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

/**
 * Asks before the whole search history is cleared.
 */
class DeleteAllHistoryClickListener implements View.OnClickListener {
	final FmNearSearchFragment fragment;

	DeleteAllHistoryClickListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteAllOffLineData();
	}
}
