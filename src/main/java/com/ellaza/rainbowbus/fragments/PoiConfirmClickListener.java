/*
 * Confirm action for the address dialog: it saves the chosen POI under the current suggest type,
 * hands it to the waiting search caller, and then closes the dialog and leaves the picker.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class PoiConfirmClickListener implements OnClickListener {
	final SuggestItemClickListener itemListener;
	private final OUTPoiObject poi;

	PoiConfirmClickListener(SuggestItemClickListener listener,OUTPoiObject poi) {
		this.itemListener = listener;
		this.poi = poi;
	}

	@Override
	public void onClick(View v) {
		ActionDataHelper.saveOutPoiObject(itemListener.fragment.mMainActivity, poi,
				itemListener.fragment.currentSuggestType);
		// The POI is delivered before goBack, while this fragment is still shown.
		// SuggestItemClickListener checks that mIseISearchSuggest is non-null before it builds
		// this listener.
		itemListener.fragment.mIseISearchSuggest.onResultSuccess(
				itemListener.fragment.currentSuggestType, poi);
		itemListener.fragment.dialog.dismiss();
		itemListener.fragment.goBack();
	}
}
