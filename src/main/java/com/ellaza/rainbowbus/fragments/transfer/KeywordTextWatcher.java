package com.ellaza.rainbowbus.fragments.transfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * FmLocationSearchFragment's keyword field: text asks for place suggestions in the city and turns
 * the right button into a clear button; empty text shows the history pages and the voice button.
 */
class KeywordTextWatcher implements TextWatcher {

	final FmLocationSearchFragment fragment;

	KeywordTextWatcher(FmLocationSearchFragment fragment) {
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
		FmLocationSearchFragment f = fragment;
		if (s.length() > 0) {
			f.isVocie = false;
			f.isGoSearch = true;
			f.imageBtn_voice_delete.setBackgroundResource(R.drawable.search_delete);
			ActionDataHelper.requestPoiSuggest(f.mMainActivity, f.asyncHttpPost, s.toString(),
					AppUtils.getCityName(f.mMainActivity), f.requestResultCallback);
		} else {
			f.isVocie = true;
			f.isGoSearch = false;
			f.imageBtn_voice_delete.setBackgroundResource(R.drawable.voice);
			f.location_search_lv.setVisibility(View.GONE);
			f.viewPagerIndicatorView.setVisibility(View.VISIBLE);
		}
	}
}
