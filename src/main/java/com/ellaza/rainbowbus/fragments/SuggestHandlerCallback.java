/*
 * Runs the fragment's queued suggestion and search requests on its handler. A
 * HANDLER_WHAT_DELAY_REQUEST message reads the current keyword, shows progress and, depending on
 * currentSuggestType, asks ActionDataHelper for POI, line or station suggestions. Message 2 starts
 * a full POI search. All replies go to fragment.requestResultCallback. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class SuggestHandlerCallback implements Handler.Callback {
	final FmSearchSuggestFragment fragment;

	SuggestHandlerCallback(FmSearchSuggestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case FmSearchSuggestFragment.HANDLER_WHAT_DELAY_REQUEST:// 提示
			fragment.imgBtnLineDel.setVisibility(View.GONE);
			fragment.mProgressBarSearch.setVisibility(View.VISIBLE);
			// Types 1, 2 and 8 read the autocomplete field instead of edtSuggest and clear the
			// isGoSearch flag, which case 2 sets.
			String searchKey = fragment.edtSuggest.getText().toString();
			if (fragment.currentSuggestType == 1
					|| fragment.currentSuggestType == 2
					|| fragment.currentSuggestType == 8) {
				searchKey = fragment.edtAutoCompleteName.getText().toString();
				fragment.isGoSearch = false;
			}
			// An empty keyword sends nothing: progress is hidden and the saved location history is
			// loaded instead.
			if (searchKey.length() == 0) {
				fragment.mProgressBar.setVisibility(View.GONE);
				fragment.hideProgressBar();
				fragment.loadLocationHistory();
				return false;
			}
			if (fragment.currentSuggestType == 1
					|| fragment.currentSuggestType == 2
					|| fragment.currentSuggestType == 8) {

				// These types take the city from the city button's text; types 3, 4, 5 and 7 use
				// AppUtils.getCityName. Types 3 and 5 both request line suggestions. Any other
				// type sends no request and leaves the search progress bar visible.
				ActionDataHelper.requestPoiSuggest(fragment.mMainActivity,
						fragment.asyncHttpPost,
						searchKey,
						fragment.btnCrossSearchCity.getText()
								.toString(),
						fragment.requestResultCallback);
			} else if (fragment.currentSuggestType == 3) {// 线路
				fragment.mProgressBar.setVisibility(View.VISIBLE);
				ActionDataHelper.requestLineSuggest(fragment.mMainActivity,
						fragment.asyncHttpPost,
						searchKey,
						AppUtils.getCityName(fragment.mMainActivity),
						fragment.requestResultCallback);
			} else if (fragment.currentSuggestType == 4) {
				fragment.mProgressBar.setVisibility(View.VISIBLE);
				ActionDataHelper.requestStationSuggest(fragment.mMainActivity,
						fragment.asyncHttpPost,
						searchKey,
						AppUtils.getCityName(fragment.mMainActivity),
						fragment.requestResultCallback);
			} else if (fragment.currentSuggestType == 5) {
				fragment.mProgressBar.setVisibility(View.VISIBLE);
				ActionDataHelper.requestLineSuggest(fragment.mMainActivity,
						fragment.asyncHttpPost,
						searchKey,
						AppUtils.getCityName(fragment.mMainActivity),
						fragment.requestResultCallback);
			} else if (fragment.currentSuggestType == 7) {
				fragment.mProgressBar.setVisibility(View.VISIBLE);
				ActionDataHelper.requestPoiSuggest(fragment.mMainActivity,fragment.asyncHttpPost, searchKey, AppUtils.getCityName(fragment.mMainActivity),fragment.requestResultCallback);
			}
			break;
		case 2:// 搜索
			fragment.isGoSearch = true;
			fragment.showProgressDialog(R.string.progress_title_requesting,
					R.string.progress_message_requesting);
			// The keyword and city come from the autocomplete field and the city button, the same
			// sources used for type 1, 2 and 8 suggestions.
			ActionDataHelper.requestPoiSearch(fragment.mMainActivity, fragment.requestResultCallback,fragment.btnCrossSearchCity.getText().toString(), "1", fragment.edtAutoCompleteName.getText().toString());
			break;
		}
		return false;
	}

}
