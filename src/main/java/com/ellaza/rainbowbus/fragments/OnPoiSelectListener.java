package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

/**
 * Receives a chosen POI. requestCode tells the receiver which request it answers; this package
 * uses 3 and 4. The search-suggest page (MyFragmentManager.addFragmentOfSearchSuggest) answers
 * through ISearchSuggest, handed on here.
 */
public abstract interface OnPoiSelectListener extends ISearchSuggest {
	public abstract void onPoiSelected(int requestCode, OUTPoiObject poi);

	@Override
	default void onResultSuccess(int type, OUTPoiObject poiObject) {
		onPoiSelected(type, poiObject);
	}
}
