/*
 * Clears the error markers on all three inputs of the fragment whenever the code input gains or
 * loses focus.
 */
package com.ellaza.rainbowbus.subsidy;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class CodeFocusListener implements OnFocusChangeListener {
	final PhoneBindingFragment fragment;

	CodeFocusListener(PhoneBindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		fragment.clearErrors();
	}
}
