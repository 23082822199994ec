/*
 * Reacts to every change of the search text. For PoiSearchFragment it only reschedules that
 * fragment's handler. For FmSearch it resets lastKeyWords and the reuse flags. With text present
 * it shows the result panel and searches on the current result page. With empty text it shows the
 * history and collection panel and reloads that panel's current page.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class SearchTextWatcher implements TextWatcher {
    final FmSearch search;
    final PoiSearchFragment outer;

    SearchTextWatcher(FmSearch fmSearch) {
        this.search = fmSearch;
        this.outer = null;
    }

    /** The older place search searches half a second after the last keystroke (its message 1). */
    SearchTextWatcher(PoiSearchFragment fragment) {
        this.search = null;
        this.outer = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
        if (this.outer != null) {
            // Removing the pending message first restarts the wait on each keystroke, so only the
            // last change in a burst leads to a search.
            this.outer.handler.removeMessages(1);
            this.outer.handler.sendEmptyMessageDelayed(1, this.outer.searchDelayMs);
            return;
        }
        // lastKeyWords follows the text and all three flags are cleared, so
        // SearchPageChangeListener cannot reuse an answer from an older query.
        this.search.lastKeyWords = text.toString();
        this.search.isLineHaveSearch = false;
        this.search.isStationHaveSearch = false;
        this.search.isPOIHaveSearch = false;
        // Non-empty text shows the result panel and swaps the voice icon for the delete icon,
        // setting isVocie to false. Empty text skips to the code after this block.
        if (this.search.edit_search_ls.length() > 0) {
            this.search.edit_right_line_iv.setVisibility(View.GONE);
            this.search.search_btn.setVisibility(View.VISIBLE);
            this.search.isVocie = false;
            this.search.imageBtn_voice_delete_ls.setBackgroundResource(R.drawable.search_center_delete);
            this.search.hint_search.setVisibility(View.GONE);
            this.search.history_collect_ll.setVisibility(View.GONE);
            this.search.search_ll.setVisibility(View.VISIBLE);
            switch (this.search.vp2_currentIndex) {
                case 0:
                    this.search.switchTitleState2(0);
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    ActionDataHelper.requestListOnMap(this.search.getActivity(), this.search.asyncHttpPost, AppUtils.getCityName(this.search.getActivity()), this.search.edit_search_ls.getText().toString(), this.search.requestResultCallback);
                    return;
                case 1:
                    this.search.switchTitleState2(1);
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    ActionDataHelper.requestDirectStationList(this.search.getActivity(), this.search.asyncHttpPost, AppUtils.getCityName(this.search.getActivity()), this.search.edit_search_ls.getText().toString(), this.search.requestResultCallback);
                    return;
                case 2:
                    this.search.switchTitleState2(2);
                    // On the POI page, typing asks only for suggestions (isPoiSuggest is true).
                    // The full POI search runs from the keyboard search action or from a page
                    // change.
                    this.search.isPoiSuggest = true;
                    this.search.page_ll_default5.setVisibility(View.GONE);
                    this.search.lv5.setVisibility(View.VISIBLE);
                    this.search.search_progress2.setVisibility(View.VISIBLE);
                    // The query here comes from the text argument, while pages 0 and 1 read it
                    // again from edit_search_ls.
                    ActionDataHelper.requestPoiSuggest(this.search.mMainActivity, this.search.asyncHttpPost, text.toString(), AppUtils.getCityName(this.search.mMainActivity), this.search.requestResultCallback);
                    return;
                default:
                    return;
            }
        }
        // This is reached only when the box is empty. The voice icon returns, the results panel
        // hides, and the page given by vp1_currentIndex reloads its history or collected items.
        this.search.edit_right_line_iv.setVisibility(View.VISIBLE);
        this.search.hint_search.setVisibility(View.VISIBLE);
        this.search.isVocie = true;
        this.search.imageBtn_voice_delete_ls.setBackgroundResource(R.drawable.search_voice_input);
        this.search.search_btn.setVisibility(View.GONE);
        this.search.history_collect_ll.setVisibility(View.VISIBLE);
        this.search.search_ll.setVisibility(View.GONE);
        switch (this.search.vp1_currentIndex) {
            case 0:
                this.search.switchTitleState1(0);
                this.search.loadAllHistory();
                return;
            case 1:
                this.search.switchTitleState1(1);
                this.search.loadLineStationCollect();
                return;
            default:
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
