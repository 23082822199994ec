package com.ellaza.rainbowbus.user;

import android.view.View;

class PlazaButtonClickListener implements View.OnClickListener {
	private final int position;
	final PlazaListAdapter adapter;

	PlazaButtonClickListener(final PlazaListAdapter this$0, final int position) {
		this.adapter = this$0;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		// selectedIndex must be set before the popup opens, since its actions use that index.
		this.adapter.owner.selectedIndex = position;
		this.adapter.owner.showActionPopup(view);
	}
}
