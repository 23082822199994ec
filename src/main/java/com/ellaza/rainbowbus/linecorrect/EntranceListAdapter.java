package com.ellaza.rainbowbus.linecorrect;

/**
 * Sends LineCorrectionFragment's correction for review; the answer reaches the screen's
 * onSuccess or onFail.
 */
class EntranceListAdapter implements Runnable {
	final LineCorrectionFragment fragment;
	private final String data;

	EntranceListAdapter(LineCorrectionFragment fragment, String data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void run() {
		fragment.correctionHelper.commit(fragment.requestResultCallback, data);
	}
}
