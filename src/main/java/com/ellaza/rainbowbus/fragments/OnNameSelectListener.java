/*
 * Callback that receives a chosen name together with its short name.
 */
package com.ellaza.rainbowbus.fragments;

public abstract interface OnNameSelectListener {
	public abstract void onNameSelected(String name, String shortName);
}
