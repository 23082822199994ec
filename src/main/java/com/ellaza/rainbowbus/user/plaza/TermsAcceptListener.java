package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

/**
 * Accepting the terms stores that they were seen, then loads the plaza.
 */
class TermsAcceptListener implements DialogInterface.OnClickListener {
	final PlazaFragment fragment;

	TermsAcceptListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.mMainActivity.mainEditor.putBoolean("FirstLoadSquare", false);
		fragment.mMainActivity.mainEditor.commit();
		dialog.dismiss();
		fragment.refreshIfNeeded();
	}
}
