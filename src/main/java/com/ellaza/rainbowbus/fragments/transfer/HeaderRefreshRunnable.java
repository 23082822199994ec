package com.ellaza.rainbowbus.fragments.transfer;

/**
 * A pull on the plan list of FmTransferPlansFragment asks for the plans again.
 */
class HeaderRefreshRunnable implements Runnable {

	final FmTransferPlansFragment fragment;

	HeaderRefreshRunnable(FmTransferPlansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.searchTransferPlan(fragment.nightType);
		fragment.mPullToRefreshView.resetHeader();
	}
}
