package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

/**
 * Empties the search field, which brings the history back.
 */
class ClearSearchClickListener implements View.OnClickListener {
	final FmNearSearchFragment fragment;

	ClearSearchClickListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.edit_search.setText("");
	}
}
