/*
 * Positive-button handler of the delete confirmation dialog: it drops the selected post from the
 * fragment's list, notifies the fragment's handler and closes the dialog.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final PlazaFragment owner;

	DeleteConfirmListener(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		// On a null or empty list nothing is removed; on a non-empty list selectedIndex must be a
		// valid position.
		if (this.owner.contentList != null && this.owner.contentList.size() > 0) {
			this.owner.contentList.remove(this.owner.selectedIndex);
		}
		this.owner.messageHandler.sendEmptyMessage(3);
		dialogInterface.dismiss();
	}
}
