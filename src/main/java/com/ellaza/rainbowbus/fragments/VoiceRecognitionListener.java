/*
 * Takes the top voice-recognition result, puts it in both search fields and schedules a POI
 * search. With no results nothing changes and the dialog stays open.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

class VoiceRecognitionListener implements DialogRecognitionListener {
	final FmSearchSuggestFragment fragment;

	VoiceRecognitionListener(FmSearchSuggestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList rs = results != null ? results
				.getStringArrayList("results_recognition") : null;
		if (rs != null && rs.size() > 0) {

			String key = (String) rs.get(0);
			fragment.edtSuggest.setText(key);
			fragment.edtAutoCompleteName.setText(key);
			fragment.edtAutoCompleteName.clearFocus();
			// SuggestHandlerCallback handles message 2 as a search on the autocomplete text just
			// set.
			fragment.handler.sendEmptyMessageDelayed(2, 100);
			fragment.mDialog.dismiss();
		}
	}
}
