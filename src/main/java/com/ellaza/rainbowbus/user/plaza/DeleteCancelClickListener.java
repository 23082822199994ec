/*
 * Handles the cancel button of the delete confirmation dialog built by DeleteConfirmClickListener;
 * a click only dismisses that dialog and leaves the list untouched.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DeleteCancelClickListener implements android.view.View.OnClickListener {
	final DeleteConfirmClickListener parent;
	private final CustomProgressDialog dialog;

	DeleteCancelClickListener(final DeleteConfirmClickListener parent,
			final CustomProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
	}
	
}
