package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * The confirm dialog's second button of LineEditFragment: closes it and changes nothing.
 */
class DialogCancelListener implements View.OnClickListener {
	final LineEditFragment fragment;

	DialogCancelListener(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
	}
}
