/*
 * Handles the keyboard's search action in the line-and-station search box. It puts the screen in
 * typed-search mode by setting isSearch and clearing isSuggestSearch, stores the box text as the
 * last keywords, and requests lines on page 0 or stations on page 1 for that text in the current
 * city.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class LineSearchEditorActionListener implements TextView.OnEditorActionListener {
    final FmLineAndStaionSearch fragment;

    LineSearchEditorActionListener(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action only returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.fragment.isSearch = true;
            this.fragment.isSuggestSearch = false;
            this.fragment.lastKeyWords = this.fragment.edit_search_ls.getText().toString();
            // Unlike the text watcher, this path does not change the selector or title, and a page
            // index other than 0 or 1 sends nothing.
            switch (this.fragment.currentPageIndex) {
                case 0:
                    ActionDataHelper.requestListOnMap(this.fragment.getActivity(), this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.getActivity()), this.fragment.edit_search_ls.getText().toString(), this.fragment.requestResultCallback);
                    break;
                case 1:
                    ActionDataHelper.requestDirectStationList(this.fragment.getActivity(), this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.getActivity()), this.fragment.edit_search_ls.getText().toString(), this.fragment.requestResultCallback);
                    break;
                default:
                    break;
            }
        }
        // Returning false even after a search tells the framework the action was not consumed, so
        // its default handling still runs.
        return false;
    }
}
