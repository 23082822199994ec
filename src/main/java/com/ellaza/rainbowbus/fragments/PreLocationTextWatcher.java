/*
 * Switches the preference search screen between suggestion mode and history mode as the search
 * text changes. Any edit sets isSuggestSearch. Non-empty text hides the hint and
 * ll_hisoty_collect, shows the suggestion list, the search button and the progress indicator, and
 * requests POI suggestions for the city. Empty text restores the history area and reloads the
 * current page's list.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class PreLocationTextWatcher
    implements TextWatcher
{
    final FmPreLocationSet fragment;

    PreLocationTextWatcher(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        fragment.isSuggestSearch = true;
        if(charsequence.length() > 0)
        {
            fragment.isVocie = false;
            fragment.hint_search.setVisibility(View.GONE);
            fragment.edit_right_line_pre_iv.setVisibility(View.GONE);
            fragment.search_btn.setVisibility(View.VISIBLE);
            fragment.ll_hisoty_collect.setVisibility(View.INVISIBLE);
            fragment.pre_search_lv.setVisibility(View.VISIBLE);
            // The same button shows key_del while there is text and collect when the box is empty,
            // and isVocie records which of the two it shows.
            fragment.imageBtn_voice_delete_pre.setBackgroundResource(R.drawable.key_del);
            fragment.search_progress_pre_poi.setVisibility(View.VISIBLE);
            ActionDataHelper.requestPoiSuggest(fragment.mMainActivity, fragment.asyncHttpPost, charsequence.toString(), AppUtils.getCityName(fragment.mMainActivity), fragment.requestResultCallback);
        } else
        {
            fragment.edit_right_line_pre_iv.setVisibility(View.VISIBLE);
            fragment.search_btn.setVisibility(View.GONE);
            fragment.hint_search.setVisibility(View.VISIBLE);
            fragment.pre_search_lv.setVisibility(View.GONE);
            fragment.ll_hisoty_collect.setVisibility(View.VISIBLE);
            fragment.imageBtn_voice_delete_pre.setBackgroundResource(R.drawable.collect);
            fragment.isVocie = true;
            // Any page index other than 0 loads the stations.
            if(fragment.currentPageIndex == 0)
                fragment.loadHistory();
            else
                fragment.loadCollectStation();
        }
    }
}
