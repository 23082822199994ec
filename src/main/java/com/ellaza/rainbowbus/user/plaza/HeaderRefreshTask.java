package com.ellaza.rainbowbus.user.plaza;

/**
 * One pull-to-refresh pass of a line's plaza: page 1 of its line again.
 */
class HeaderRefreshTask implements Runnable {
	final PlazaFragment fragment;

	HeaderRefreshTask(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshing = true;
		fragment.loadPlaza(1, 10, fragment.lineName, 1);
	}
}
