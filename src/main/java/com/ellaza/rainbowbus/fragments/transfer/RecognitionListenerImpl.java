package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

/**
 * Puts the top speech match of FmLocationSearchFragment's voice dialog into its keyword field and
 * closes the dialog. A null or empty result keeps the dialog open.
 */
class RecognitionListenerImpl implements DialogRecognitionListener {

	final FmLocationSearchFragment fragment;

	RecognitionListenerImpl(FmLocationSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
		if (rs != null && rs.size() > 0) {
			fragment.edit_keywords_location.setText(rs.get(0));
			fragment.mDialog.dismiss();
		}
	}
}
