package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Saves the trees and carbon that the trip of FmTransferPlansFragment spares as the user's green
 * record.
 */
class UploadGreenTreeTask implements Runnable {

	final FmTransferPlansFragment fragment;
	private final String level;
	private final String co2;

	UploadGreenTreeTask(FmTransferPlansFragment fragment, String level, String co2) {
		this.fragment = fragment;
		this.level = level;
		this.co2 = co2;
	}

	@Override
	public void run() {
		ActionDataHelper.saveGreenRecord(fragment.mMainActivity, fragment.requestResultCallback,
				fragment.mMainActivity.preferences.getString("userId", ""),
				AppUtils.getCityName(fragment.mMainActivity), level, co2,
				fragment.mMainActivity.preferences.getString("nickname", ""),
				fragment.mMainActivity.preferences.getString("faceIcon", ""));
	}
}
