package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes a one-button notice of LineEditFragment.
 */
class CollectItemClickListener2 implements View.OnClickListener {
	final LineEditFragment fragment;

	CollectItemClickListener2(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
	}
}
