/*
 * Back-press listener bound to FmNewVersion whose onBackPress does nothing, so a back press
 * triggers no action here.
 */
package com.ellaza.rainbowbus.fragments;

class FmNewVersionBackPressListener implements com.ellaza.rainbowbus.data.BackPressListener {
	final FmNewVersion version;

	FmNewVersionBackPressListener(FmNewVersion version) {
		this.version = version;
	}

	@Override
	public void onBackPress() {
	}
}
