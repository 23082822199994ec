package com.ellaza.rainbowbus.user;

/**
 * One pull-to-refresh pass of FmUserPlazaFragment: page 1 of the current filter again.
 */
class RefreshRunnable implements Runnable {
	final FmUserPlazaFragment fragment;

	RefreshRunnable(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.isPullTORefresh = true;
		fragment.searchNextPage(1, 10, fragment.mFilterType);
	}
}
