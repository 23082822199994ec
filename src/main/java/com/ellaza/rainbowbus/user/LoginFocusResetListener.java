/*
 * Focus listener that calls the login fragment's clearError on every focus change, whether the
 * view gains or loses focus.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class LoginFocusResetListener implements OnFocusChangeListener {
	final FmUserLoginFragmentUp fragment;

	LoginFocusResetListener(FmUserLoginFragmentUp fmUserLoginFragmentUp) {
		fragment = fmUserLoginFragmentUp;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		fragment.clearError();
	}
}
