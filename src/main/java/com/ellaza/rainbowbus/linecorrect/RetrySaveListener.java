package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * After a failed submit: keeps the changes as a local draft.
 */
class RetrySaveListener implements View.OnClickListener {

	final LineCorrectFragment fragment;

	RetrySaveListener(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		fragment.saveDraft();
	}
}
