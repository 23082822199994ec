package com.ellaza.rainbowbus.fragments.around;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Each change of the keyword searches the city's lines and stations anew; an empty keyword shows
 * the history again.
 */
class SearchTextWatcher implements TextWatcher {
	final FmNearSearchFragment fragment;

	SearchTextWatcher(FmNearSearchFragment fragment) {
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
		String keyword = s.toString().trim();
		fragment.imgBtnDel.setVisibility(keyword.length() == 0 ? View.GONE : View.VISIBLE);
		if (keyword.length() == 0) {
			fragment.queryHistory();
			return;
		}
		fragment.search_data = null;
		String city = AppUtils.getCityName(fragment.mMainActivity);
		ActionDataHelper.requestListOnMap(fragment.mMainActivity, fragment.asyncHttpPost, city, keyword,
				fragment.requestResultCallback);
		ActionDataHelper.requestDirectStationList(fragment.mMainActivity, fragment.asyncHttpPost, city, keyword,
				fragment.requestResultCallback);
	}
}
