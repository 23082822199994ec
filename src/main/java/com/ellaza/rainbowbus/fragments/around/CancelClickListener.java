package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

/**
 * Leaves the search.
 */
class CancelClickListener implements View.OnClickListener {
	final FmNearSearchFragment fragment;

	CancelClickListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideSoftInput();
		fragment.onClickListenerBack();
	}
}
