/*
 * Reacts to edits in the autocomplete field and rate-limits suggestion requests through the
 * fragment's handler. While the field holds any text, the delete and OK buttons replace the
 * voice-input panel; when it is empty, the voice panel returns.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AutoCompleteTextWatcher implements TextWatcher {
	final FmSearchSuggestFragment fragment;

	AutoCompleteTextWatcher(FmSearchSuggestFragment fragment) {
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
		} else {
			fragment.imgBtnLineDel.setVisibility(View.GONE);
			fragment.linearlayoutVoice.setVisibility(View.VISIBLE);
			fragment.btnOK.setVisibility(View.GONE);
		}
		// Each change drops the pending request before posting a new delayed one, so only the last
		// change within MESSAGE_DELAY_DELAYMillis sends a request; typing three letters quickly
		// produces one request.
		fragment.handler
				.removeMessages(FmSearchSuggestFragment.HANDLER_WHAT_DELAY_REQUEST);
		fragment.handler.sendEmptyMessageDelayed(
				FmSearchSuggestFragment.HANDLER_WHAT_DELAY_REQUEST, FmSearchSuggestFragment.MESSAGE_DELAY_DELAYMillis);
	}

}
