/*
 * Takes the first recognized phrase from the speech dialog's result bundle, puts it in the keyword
 * box, sends the same trimmed line and station requests for the current city as typing does, then
 * closes the speech dialog.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;

class KeywordsVoiceResultListener implements DialogRecognitionListener {
    final FmKeywordsSearchFragment fragment;

    KeywordsVoiceResultListener(FmKeywordsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
        // A null bundle or an empty result list leaves the box and the dialog untouched.
        if (rs != null && rs.size() > 0) {
            String word = rs.get(0);
            this.fragment.edit_keywords.setText(word);
            ActionDataHelper.requestListOnMap(this.fragment.mMainActivity, this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.mMainActivity), word.toString().trim(), this.fragment.requestResultCallback);
            ActionDataHelper.requestDirectStationList(this.fragment.mMainActivity, this.fragment.asyncHttpPost, AppUtils.getCityName(this.fragment.mMainActivity), word.toString().trim(), this.fragment.requestResultCallback);
            // The dialog is closed only after both requests have been sent.
            this.fragment.mDialog.dismiss();
        }
    }
}
