/*
 * Closes the dialog whose button was pressed, whichever button it was; the fragment reference is
 * stored but onClick does not read it.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDialogListener implements OnClickListener {
	final PlazaDetailFragment owner;

	CancelDialogListener(PlazaDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface source, int whichButton) {
		source.dismiss();
	}
}
