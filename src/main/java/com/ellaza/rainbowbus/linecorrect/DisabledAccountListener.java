package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * Closes the notice that the account may not post.
 */
class DisabledAccountListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	DisabledAccountListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
	}
}
