package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

/**
 * The search field takes no typing here: focusing it opens the search screen.
 */
class EditFocusListener2 implements View.OnFocusChangeListener {
	final FmNearFragmentUp fragment;

	EditFocusListener2(FmNearFragmentUp fragment) {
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
