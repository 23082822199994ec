package com.ellaza.rainbowbus.fragments.transfer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * The keyboard's search key in FmLocationSearchFragment searches the city's places by the keyword.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

	final FmLocationSearchFragment fragment;

	EditorActionListener(FmLocationSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = fragment.edit_keywords_location.getText().toString();
		if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.length() == 0) {
			return false;
		}
		fragment.hideKeyBoard(fragment.edit_keywords_location);
		ActionDataHelper.requestPoiSearch(fragment.mMainActivity, fragment.requestResultCallback,
				AppUtils.getCityName(fragment.mMainActivity), "1_12", keyword);
		return true;
	}
}
