/*
 * Positive-button handler of the delete dialog. It asks the server to delete the plaza item at the
 * captured position, drops that item from the fragment's list, and then signals uiHandler.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener3 parent;
	private final int position;

	ConfirmDeleteListener(final DeleteClickListener3 parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If no token is stored, the request gets an empty string rather than null.
		final String token = parent.adapter.fragment.mMainActivity.preferences.getString("token", "");
		ActionDataHelper.deleteUserPlazaContent(parent.adapter.fragment.mMainActivity,
				parent.adapter.fragment.plazaItems.get(position).getId(),
				parent.adapter.fragment.plazaItems.get(position).getUid(), token,
				parent.adapter.fragment.requestResultCallback);
		// Id and uid are read before this removal, because afterwards the same position points at
		// the following item.
		parent.adapter.fragment.plazaItems.remove(position);
		parent.adapter.fragment.uiHandler.sendEmptyMessage(3);
		dialog.dismiss();
	}

}
