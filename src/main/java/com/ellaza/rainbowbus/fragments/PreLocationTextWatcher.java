package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextWatcher;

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

    /**
     * Every edit marks a suggest search. Non-empty text shows the suggestion list and sends a
     * suggest request on each change. Empty text restores the history and collect area and reloads
     * the current page: page 0 loads history, any other page loads collected stations.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        fragment.isSuggestSearch = true;
        if(charsequence.length() > 0)
        {
            fragment.isVocie = false;
            fragment.hint_search.setVisibility(8);
            fragment.edit_right_line_pre_iv.setVisibility(8);
            fragment.search_btn.setVisibility(0);
            // INVISIBLE rather than GONE, so this area keeps its space while suggestions are
            // shown.
            fragment.ll_hisoty_collect.setVisibility(4);
            fragment.pre_search_lv.setVisibility(0);
            fragment.imageBtn_voice_delete_pre.setBackgroundResource(R.drawable.key_del);
            fragment.search_progress_pre_poi.setVisibility(0);
            ActionDataHelper.requestPoiSuggest(fragment.mMainActivity, fragment.asyncHttpPost, charsequence.toString(), AppUtils.getCityName(fragment.mMainActivity), fragment.requestResultCallback);
        } else
        {
            fragment.edit_right_line_pre_iv.setVisibility(0);
            fragment.search_btn.setVisibility(8);
            fragment.hint_search.setVisibility(0);
            fragment.pre_search_lv.setVisibility(8);
            fragment.ll_hisoty_collect.setVisibility(0);
            fragment.imageBtn_voice_delete_pre.setBackgroundResource(R.drawable.collect);
            fragment.isVocie = true;
            if(fragment.currentPageIndex == 0)
                fragment.loadHistory();
            else
                fragment.loadCollectStation();
        }
    }
}
