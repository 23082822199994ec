package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

/**
 * Receives a chosen POI. requestCode tells the receiver which request it answers; this package
 * uses 3 and 4.
 */
public abstract interface OnPoiSelectListener {
	public abstract void onPoiSelected(int requestCode, OUTPoiObject poi);
}
