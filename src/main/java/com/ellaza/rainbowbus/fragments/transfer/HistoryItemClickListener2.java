package com.ellaza.rainbowbus.fragments.transfer;

import android.text.Editable;
import android.text.TextWatcher;
import com.ellaza.rainbowbus.R;

/**
 * FmLineStationSearch's search field: text searches lines and stations (tab 1) and turns the
 * right button into a clear button; empty text goes back to history and favourites (tab 0) and
 * the voice button.
 */
class HistoryItemClickListener2 implements TextWatcher {

	final FmLineStationSearch fragment;

	HistoryItemClickListener2(FmLineStationSearch fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			fragment.isVocie = false;
			fragment.imageBtn_voice_delete_line_station.setBackgroundResource(R.drawable.search_delete);
			fragment.viewpager_indicator_linestation.switchTab(1, s.toString());
		} else {
			fragment.isVocie = true;
			fragment.imageBtn_voice_delete_line_station.setBackgroundResource(R.drawable.voice);
			fragment.viewpager_indicator_linestation.switchTab(0, "");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
