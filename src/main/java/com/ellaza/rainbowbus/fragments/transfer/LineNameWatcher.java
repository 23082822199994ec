package com.ellaza.rainbowbus.fragments.transfer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the line name of FmTransferFragment is handled by its handler (message 10).
 */
class LineNameWatcher implements TextWatcher {

	final FmTransferFragment fragment;

	LineNameWatcher(FmTransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.mHandler.sendEmptyMessage(10);
	}
}
