/*
 * Runs a search when the keyboard's search action fires in FmSearch's edit_search_ls. The query
 * goes to the result page given by vp2_currentIndex. Page 0 calls requestListOnMap, page 1 calls
 * requestDirectStationList and page 2 runs a full POI search, and all of them answer to
 * requestResultCallback.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FmSearch search;

    SearchEditorActionListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions pass through without a query.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // lastKeyWords records this query, and SearchPageChangeListener compares it with the
            // box text to decide whether a page can reuse its last answer.
            this.search.lastKeyWords = this.search.edit_search_ls.getText().toString();
            switch (this.search.vp2_currentIndex) {
                case 0:
                    this.search.page_ll_default3.setVisibility(View.GONE);
                    ActionDataHelper.requestListOnMap(this.search.getActivity(), this.search.asyncHttpPost, AppUtils.getCityName(this.search.getActivity()), this.search.edit_search_ls.getText().toString(), this.search.requestResultCallback);
                    break;
                case 1:
                    this.search.page_ll_default4.setVisibility(View.GONE);
                    ActionDataHelper.requestDirectStationList(this.search.getActivity(), this.search.asyncHttpPost, AppUtils.getCityName(this.search.getActivity()), this.search.edit_search_ls.getText().toString(), this.search.requestResultCallback);
                    break;
                case 2:
                    // Setting isPoiSuggest to false marks the coming POI answer as a full search.
                    // SearchTextWatcher sets it to true when it asks for suggestions while the
                    // user types.
                    this.search.isPoiSuggest = false;
                    this.search.page_ll_default5.setVisibility(View.GONE);
                    this.search.lv5.setVisibility(View.VISIBLE);
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    ActionDataHelper.requestPoiSearch(this.search.mMainActivity, this.search.requestResultCallback, AppUtils.getCityName(this.search.getActivity()), "1_12", this.search.edit_search_ls.getText().toString());
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
