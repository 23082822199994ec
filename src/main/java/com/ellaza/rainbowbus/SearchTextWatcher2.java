package com.ellaza.rainbowbus;

import android.view.View;

/**
 * A tap on the subway guide puts it away.
 */
class SearchTextWatcher2 implements View.OnClickListener {

	final MainActivity mainActivity;

	SearchTextWatcher2(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.ivGuide.setVisibility(View.GONE);
	}
}
