/*
 * Runs a full POI search when the keyboard's search action fires. It hides the keyboard and sends
 * the search box text and the current city through ActionDataHelper, and results go to the
 * fragment's requestResultCallback.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

class PreLocationEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    final FmPreLocationSet fragment;

    PreLocationEditorActionListener(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // A full POI search clears isSuggestSearch, which the text watcher sets again on every
        // edit.
        if(actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            fragment.isSuggestSearch = false;
            fragment.hideKeyBoard(fragment.edit_pre_search);
            ActionDataHelper.requestPoiSearch(fragment.mMainActivity, fragment.requestResultCallback, AppUtils.getCityName(fragment.getActivity()), "1_12", fragment.edit_pre_search.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
