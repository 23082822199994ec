/*
 * Listener for the cancel button of the publish dialog; it only dismisses the dialog and never
 * uses the fragment it holds.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	
	final PublishFragment fragment;

	DismissDialogListener2(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
