/*
 * Handles the cancel button of the missing-compass dialog; it does nothing, and the dialog closes
 * by its own default behavior.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.content.DialogInterface;

class CompassCancelListener implements android.content.DialogInterface.OnClickListener {
	final CompassFragment f;

	CompassCancelListener(CompassFragment f) {
		this.f = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
