package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

/**
 * The search field takes no typing here: focusing it opens the search screen.
 */
class EditFocusListener implements View.OnFocusChangeListener {
	final FmNearFragment fragment;

	EditFocusListener(FmNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.clearFocus();
			fragment.getMyFragmentManager().addSearch();
		}
	}
}
