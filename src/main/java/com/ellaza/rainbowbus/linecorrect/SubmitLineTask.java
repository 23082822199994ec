package com.ellaza.rainbowbus.linecorrect;

import com.ellaza.rainbowbus.db.DBCorrectError;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Keeps the local draft of the line, "city_lineName", in step with what happened: "200" (saved)
 * stores commitData as the draft, "success" (sent) drops it.
 */
class SubmitLineTask implements Runnable {

	final LineCorrectFragment fragment;

	private final String result;

	SubmitLineTask(LineCorrectFragment fragment, String result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		String key = AppUtils.getCityName(fragment.mMainActivity) + "_" + fragment.originalLineName;
		if ("200".equals(result)) {
			DBCorrectError draft = new DBCorrectError();
			draft.setLineName(key);
			draft.setUserId(fragment.mMainActivity.preferences.getString("userId", ""));
			draft.setJsonData(fragment.commitData);
			draft.setStatus(result);
			fragment.correctDao.saveCorrectError(draft);
		} else if ("success".equals(result)) {
			fragment.correctDao.deleteCorrectError(key);
		}
	}
}
