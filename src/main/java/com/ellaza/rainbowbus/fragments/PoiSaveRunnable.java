/*
 * Background task, run through TaskExecutor by SuggestItemClickListener, that saves the picked POI
 * under the suggest type current at run time, off the UI thread.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class PoiSaveRunnable implements Runnable {
	final SuggestItemClickListener itemListener;
	private final OUTPoiObject poi;

	PoiSaveRunnable(SuggestItemClickListener itemListener, OUTPoiObject poi) {
		this.itemListener = itemListener;
		this.poi = poi;
	}

	@Override
	public void run() {
		ActionDataHelper.saveOutPoiObject(itemListener.fragment.mMainActivity, poi,
				itemListener.fragment.currentSuggestType);
		if (itemListener.fragment.mMyAdapter != null && !itemListener.fragment.mMyAdapter.lastItemCentered
				&& itemListener.fragment.currentSuggestType != 1) {
			return;
		}

	}
}
