/*
 * Click handler for a row's drop-down area that selects the row and opens the fragment's action
 * popup with the clicked view.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

class PlazaItemClickListener implements View.OnClickListener {
	private final int position;
	final PlazaListAdapter adapter;

	PlazaItemClickListener(final PlazaListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		this.adapter.owner.selectedIndex = position;
		this.adapter.owner.showActionPopup(view);
	}
}
