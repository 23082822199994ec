/*
 * Reacts to edits in the main suggest field in the same way as AutoCompleteTextWatcher, swapping
 * voice input for the delete and OK buttons. It also records whether the text is empty in
 * isedtAutoCompleteLengthZero, and it requests suggestions without any delay.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SuggestTextWatcher implements TextWatcher {
	final FmSearchSuggestFragment fragment;

	SuggestTextWatcher(FmSearchSuggestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			fragment.linearlayoutVoice.setVisibility(View.GONE);
			fragment.imgBtnLineDel.setVisibility(View.VISIBLE);
			fragment.btnOK.setVisibility(View.VISIBLE);
			fragment.isedtAutoCompleteLengthZero = false;
		} else {
			fragment.imgBtnLineDel.setVisibility(View.GONE);
			fragment.linearlayoutVoice.setVisibility(View.VISIBLE);
			fragment.btnOK.setVisibility(View.GONE);
			fragment.isedtAutoCompleteLengthZero = true;
		}
		// Removing first drops any delayed request still queued, so each change leaves a single
		// immediate request.
		fragment.handler
				.removeMessages(FmSearchSuggestFragment.HANDLER_WHAT_DELAY_REQUEST);
		fragment.handler.sendEmptyMessage(FmSearchSuggestFragment.HANDLER_WHAT_DELAY_REQUEST);
	}

}
