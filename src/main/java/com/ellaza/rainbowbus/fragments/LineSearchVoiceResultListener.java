/*
 * Copies the first recognized phrase into the line-and-station search box and closes the speech
 * dialog. It sends no request itself.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

class LineSearchVoiceResultListener implements DialogRecognitionListener {
    final FmLineAndStaionSearch fragment;

    LineSearchVoiceResultListener(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
        // A null bundle or an empty result list leaves the box unchanged and the dialog open.
        if (rs != null && rs.size() > 0) {
            String word = rs.get(0);
            this.fragment.edit_search_ls.setText(word);
            this.fragment.mDialog.dismiss();
        }
    }
}
