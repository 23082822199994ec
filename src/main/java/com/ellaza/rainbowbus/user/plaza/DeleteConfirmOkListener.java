/*
 * Carries out a confirmed delete. It sends a delete request for the item's id with the stored user
 * id and token, removes the item from the adapter list, posts message 3 to the fragment's main
 * handler and dismisses the dialog.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DeleteConfirmOkListener implements android.view.View.OnClickListener {
	final DeleteConfirmClickListener parent;
	private final int position;
	private final CustomProgressDialog dialog;

	DeleteConfirmOkListener(final DeleteConfirmClickListener parent,
			final int position, final CustomProgressDialog dialog) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		final String token = this.parent.adapter.fragment.mMainActivity.preferences
				.getString("token", "");
		final String uid = this.parent.adapter.fragment.mMainActivity.preferences
				.getString("userId", null);
		ActionDataHelper.deleteUserPlazaContent(
				this.parent.adapter.fragment.mMainActivity,
				((GetUserPlazaContend) this.parent.adapter.list
						.get(this.position)).getId(), uid, token,
				this.parent.adapter.fragment.requestResultCallback);
		// The row leaves the list whatever the request's outcome. Its id has to be read before
		// this point, because afterwards the same index refers to the next item.
		this.parent.adapter.list.remove(this.position);
		this.parent.adapter.fragment.mainHandler.sendEmptyMessage(3);
		this.dialog.dismiss();
	}
}
