package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.widget.DragListView;

/**
 * Saves the new order once an entry is dropped.
 */
class CustomHomeDropListener implements DragListView.OnDropAfterListener {
	final FmOwnerCustomHomeFragment fragment;

	CustomHomeDropListener(FmOwnerCustomHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDropAfter() {
		fragment.setCustomHomeSettting();
	}
}
