/*
 * Drives the line-and-station search screen from each edit of its search box. Every edit clears
 * the suggestion flag, stores the text as the last keywords and resets both already-searched
 * flags. Non-empty text enters search mode with a delete button and requests lines on page 0 or
 * stations on page 1 for the box text. Empty text returns to the voice button and reloads history
 * on page 0 or the collected items on page 1.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class LineSearchTextWatcher implements TextWatcher {
    final FmLineAndStaionSearch fragment;

    LineSearchTextWatcher(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.fragment.isSuggestSearch = false;
        this.fragment.lastKeyWords = s.toString();
        this.fragment.isStationHaveSearch = false;
        this.fragment.isLineHaveSearch = false;
        // Any length counts, so a single space still sends a request. The request reads the box
        // again instead of s, and the text is not trimmed.
        if (s.length() > 0) {
            this.fragment.isVocie = false;
            this.fragment.isSearch = true;
            this.fragment.imageBtn_voice_delete_ls.setBackgroundResource(R.drawable.search_delete);
            this.fragment.switchSelector(1);
            // switchTitleState gets the same index as the page. A page other than 0 or 1 stops
            // after the selector change, with no title change or request.
            switch (this.fragment.currentPageIndex) {
                case 0:
                    this.fragment.switchTitleState(0);
                    ActionDataHelper.requestListOnMap(this.fragment.getActivity(), this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.getActivity()), this.fragment.edit_search_ls.getText().toString(), this.fragment.requestResultCallback);
                    return;
                case 1:
                    this.fragment.switchTitleState(1);
                    ActionDataHelper.requestDirectStationList(this.fragment.getActivity(), this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.getActivity()), this.fragment.edit_search_ls.getText().toString(), this.fragment.requestResultCallback);
                    return;
                default:
                    return;
            }
        }
        // Reached only for empty text, because every non-empty branch returns.
        this.fragment.switchSelector(0);
        this.fragment.isSearch = false;
        this.fragment.imageBtn_voice_delete_ls.setBackgroundResource(R.drawable.voice);
        this.fragment.isVocie = true;
        switch (this.fragment.currentPageIndex) {
            case 0:
                this.fragment.switchTitleState(0);
                this.fragment.loadLineStationHistory();
                return;
            case 1:
                this.fragment.switchTitleState(1);
                this.fragment.loadLineStationCollect();
                return;
            default:
                return;
        }
    }
}
