package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

/**
 * "删除" of the own-post dialog: the stored post is only on this list, so it is taken off it.
 */
class DeletePostListener implements DialogInterface.OnClickListener {
	final PlazaFragment fragment;

	DeletePostListener(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.plazaItems.size() > fragment.selectedIndex) {
			fragment.plazaItems.remove(fragment.selectedIndex);
		}
		fragment.uiHandler.sendEmptyMessage(3);
		dialog.dismiss();
	}
}
