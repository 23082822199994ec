/*
 * Focus listener for the login input boxes: any focus change, gained or lost, clears the
 * fragment's error marks through clearError.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * 登录界面输入框焦点变化时清除错误信息的监听
 *
 */
class LoginFocusClearListener implements OnFocusChangeListener {
	final FmUserLoginFragmentUp fragment;

	LoginFocusClearListener(FmUserLoginFragmentUp fmUserLoginFragmentUp) {
		fragment = fmUserLoginFragmentUp;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		fragment.clearError();
	}
}
