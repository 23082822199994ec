/*
 * Marks the owner as refreshing and reloads page 1 with 10 items under the current filter mode.
 */
package com.ellaza.rainbowbus.user;

class LoadPageRunnable implements Runnable {
	final PlazaFragment owner;
	
	LoadPageRunnable(PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshing = true;
		owner.loadContents(1, 10, owner.filterMode);
	}
}
