package com.ellaza.rainbowbus.fragments.around;

import android.view.View;

import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * The search field takes no typing here: focusing it opens the search screen.
 */
class EditFocusListener implements View.OnFocusChangeListener {
	final AbstractFragment fragment;

	EditFocusListener(AbstractFragment fragment) {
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
