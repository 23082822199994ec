package com.ellaza.rainbowbus.subsidy;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.ellaza.rainbowbus.R;

/**
 * Shows the clear mark at the right of the phone field while it holds text; PhoneClearTouchListener
 * clears the field when that mark is touched.
 */
class PhoneTextWatcher implements TextWatcher {

	final PhoneBindingFragment fragment;

	PhoneTextWatcher(PhoneBindingFragment fragment) {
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
		Drawable left = fragment.getResources().getDrawable(R.drawable.icon8);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		Drawable right = null;
		if (s.length() > 0) {
			right = fragment.getResources().getDrawable(R.drawable.input_clear);
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		}
		fragment.phoneInput.setCompoundDrawables(left, null, right, null);
	}
}
