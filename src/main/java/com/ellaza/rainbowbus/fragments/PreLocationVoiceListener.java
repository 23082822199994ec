/*
 * Takes the first entry of the results_recognition list as the recognized phrase, writes it into
 * edit_pre_search and dismisses the dialog. With no bundle, or with an empty list, the dialog
 * stays open and the box is unchanged.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

class PreLocationVoiceListener
    implements DialogRecognitionListener
{
    final FmPreLocationSet fragment;

    PreLocationVoiceListener(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public void onResults(Bundle bundle)
    {
        Object results = null;
        if(bundle != null)
            results = bundle.getStringArrayList("results_recognition");
        if(results != null && ((ArrayList) (results)).size() > 0)
        {
            String word = (String)((ArrayList) (results)).get(0);
            fragment.edit_pre_search.setText(word);
            fragment.mDialog.dismiss();
        }
    }
}
