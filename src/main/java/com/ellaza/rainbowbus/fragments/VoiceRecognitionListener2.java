/*
 * Takes the first voice recognition candidate under "results_recognition", writes it into the
 * search field and closes the voice dialog; with no bundle or no candidates the dialog stays open.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

class VoiceRecognitionListener2 implements DialogRecognitionListener {

    final FmSubwayPoiSearch search;

    VoiceRecognitionListener2(FmSubwayPoiSearch fragment) {
        search = fragment;
    }

    @Override
    public void onResults(Bundle resultBundle) {
        ArrayList<String> array = null;
        if (resultBundle != null) {
            array = resultBundle.getStringArrayList("results_recognition");
        }
        if (array != null && array.size() > 0) {
            String word = array.get(0);
            search.edtSuggest.setText(word);
            search.mDialog.dismiss();
        }
    }
}
