package com.ellaza.rainbowbus.user;

import android.view.View;

/**
 * A long press on the text of FmUserPlazaDetailFragment's post copies it.
 */
class PlazaContentLongClickListener implements View.OnLongClickListener {
	final FmUserPlazaDetailFragment fragment;

	PlazaContentLongClickListener(FmUserPlazaDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		fragment.copy2Document(fragment.txtContent.getText().toString());
		return false;
	}
}
