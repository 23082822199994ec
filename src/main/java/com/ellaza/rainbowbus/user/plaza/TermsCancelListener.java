package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

/**
 * Refusing the terms leaves the plaza; they are asked again next time.
 */
class TermsCancelListener implements DialogInterface.OnClickListener {
	final PlazaFragment fragment;

	TermsCancelListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.mMainActivity.mainEditor.putBoolean("FirstLoadSquare", true);
		fragment.mMainActivity.mainEditor.commit();
		dialog.dismiss();
		fragment.onClickListenerBack();
	}
}
