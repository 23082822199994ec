/*
 * Handles a tap on an autocomplete suggestion: it copies the chosen POI's name into the input
 * field, moves the cursor to the end, and schedules a POI search by posting message 2.
 * SuggestHandlerCallback handles that message as a search request.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class AutoCompleteItemClickListener implements OnItemClickListener {
	final FmSearchSuggestFragment fragment;

	AutoCompleteItemClickListener(FmSearchSuggestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's POI list, so it must be within that list's size.
		OUTPoiObject poi = fragment.myAutoCompleteBaseAdapter.getPoiAt(position);
		fragment.edtAutoCompleteName.setText(poi.getName());
		// 光标移动到末尾
		CharSequence text = fragment.edtAutoCompleteName.getText();
		Selection.setSelection((Spannable) text, fragment.edtAutoCompleteName
				.getText().toString().length());
		fragment.handler.sendEmptyMessageDelayed(
				2, 200);
	}
}
