/*
 * Reacts to each edit of the keyword box on the keyword search screen. Empty text turns the button
 * back into the voice button, switches the selector to 0 and refreshes the fragment of the current
 * page (0 or 1) with an empty keyword. Any other text turns the button into a delete button,
 * switches the selector to 1 and sends a line request and a station request for the trimmed text
 * in the current city, both answered through the fragment's shared request callback.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class KeywordsTextWatcher implements TextWatcher {
    final FmKeywordsSearchFragment fragment;

    KeywordsTextWatcher(FmKeywordsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // Only the empty string reaches the refresh. Whitespace-only text is not empty, so it goes
        // on to the requests with a trimmed keyword of "".
        if (str == null || str.equals("")) {
            if (str.equals("")) {
                this.fragment.isVocie = true;
                this.fragment.imageBtn_voice_delete.setBackgroundResource(R.drawable.voice);
                BaseFragment temp;
                // A currentPage other than 0 or 1 only resets the voice state and icon, without
                // switching the selector or refreshing.
                if (this.fragment.currentPage == 0) {
                    this.fragment.switchSelector(0);
                    temp = (BaseFragment) this.fragment.fragments.get(0);
                    Toast.makeText(this.fragment.getActivity(), "历史", Toast.LENGTH_SHORT).show();
                    // The page index passed matches the list slot read, so page 1 refreshes
                    // fragments.get(1) with index 1.
                    temp.refreshPageData(0, "", null);
                } else if (this.fragment.currentPage == 1) {
                    this.fragment.switchSelector(0);
                    temp = (BaseFragment) this.fragment.fragments.get(1);
                    Toast.makeText(this.fragment.getActivity(), "历史", Toast.LENGTH_SHORT).show();
                    temp.refreshPageData(1, "", null);
                }
            }
            return;
        }
        this.fragment.isVocie = false;
        this.fragment.imageBtn_voice_delete.setBackgroundResource(R.drawable.search_delete);
        this.fragment.switchSelector(1);
        ActionDataHelper.requestListOnMap(this.fragment.mMainActivity, this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.mMainActivity), s.toString().trim(), this.fragment.requestResultCallback);
        ActionDataHelper.requestDirectStationList(this.fragment.mMainActivity, this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.mMainActivity), s.toString().trim(), this.fragment.requestResultCallback);
    }
}
