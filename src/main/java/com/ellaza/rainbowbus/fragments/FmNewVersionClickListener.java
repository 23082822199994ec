/*
 * On a click, sets isPass and then adds the transfer fragment through the activity's fragment
 * manager. Setting isPass first stops FmNewVersionHandler from adding it a second time.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

class FmNewVersionClickListener implements View.OnClickListener {
	final FmNewVersion version;

	FmNewVersionClickListener(FmNewVersion fmnewversion) {
		this.version = fmnewversion;
	}

	@Override
	public void onClick(View view) {
		version.isPass = true;
		version.activity.mFragmentManager.addFragmentOfTransfer();
	}
}
