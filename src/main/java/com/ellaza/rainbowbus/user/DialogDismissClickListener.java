/*
 * Click listener that dismisses the login fragment's dialog field; the field is read at click
 * time, so whichever dialog is stored then gets closed.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissClickListener implements OnClickListener {
	final FmUserLoginFragmentUp fragment;

	DialogDismissClickListener(FmUserLoginFragmentUp fmUserLoginFragmentUp) {
		fragment = fmUserLoginFragmentUp;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
}
