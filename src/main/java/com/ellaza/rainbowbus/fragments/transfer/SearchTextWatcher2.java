package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;

import java.util.ArrayList;

/**
 * Puts the top speech match of FmLineStationSearch's voice dialog into its search field and closes
 * the dialog. A null or empty result keeps the dialog open.
 */
class SearchTextWatcher2 implements DialogRecognitionListener {

	final FmLineStationSearch fragment;

	SearchTextWatcher2(FmLineStationSearch fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
		if (rs != null && rs.size() > 0) {
			fragment.edit_line_station_search.setText(rs.get(0));
			fragment.mDialog.dismiss();
		}
	}
}
