/*
 * Puts the first entry of the "results_recognition" list into the search box and then closes
 * mDialog. If the results are null or the list is empty, the text and the dialog are left as they
 * are.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

class VoiceResultListener implements DialogRecognitionListener {
    final FmSearch search;

    VoiceResultListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
        if (rs != null && rs.size() > 0) {
            this.search.edit_search_ls.setText(rs.get(0));
            this.search.mDialog.dismiss();
        }
    }
}
