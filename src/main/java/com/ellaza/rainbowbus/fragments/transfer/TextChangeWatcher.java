package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text as it was before each edit. beforeTextChanged always runs before
 * afterTextChanged, so text is set when afterTextChanged reads it. For FMFindErrorFragment and
 * FeedbackFragment.
 */
class TextChangeWatcher implements TextWatcher {

	final Fragment owner;

	private CharSequence text;

	TextChangeWatcher(Fragment fragment) {
		owner = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.text = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		text.length();
	}
	
}
