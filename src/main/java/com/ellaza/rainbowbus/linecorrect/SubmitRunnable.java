package com.ellaza.rainbowbus.linecorrect;

import com.ellaza.rainbowbus.db.DBCorrectError;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Keeps LineEditFragment's local draft of the line, "city_lineName", in step with what happened:
 * "200" (saved) stores submitData as the draft, "success" (sent) drops it.
 */
class SubmitRunnable implements Runnable {
	final LineEditFragment fragment;
	private final String status;

	SubmitRunnable(LineEditFragment fragment, String status) {
		this.fragment = fragment;
		this.status = status;
	}

	@Override
	public void run() {
		String key = AppUtils.getCityName(fragment.mMainActivity) + "_" + fragment.originalLineName;
		if ("200".equals(status)) {
			DBCorrectError draft = new DBCorrectError();
			draft.setLineName(key);
			draft.setUserId(fragment.mMainActivity.preferences.getString("userId", ""));
			draft.setJsonData(fragment.submitData);
			draft.setStatus(status);
			fragment.submitModel.saveCorrectError(draft);
		} else if ("success".equals(status)) {
			fragment.submitModel.deleteCorrectError(key);
		}
	}
}
