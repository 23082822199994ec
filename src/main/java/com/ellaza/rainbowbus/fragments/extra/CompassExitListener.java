/*
 * Handles the exit button of the missing-compass dialog by finishing the activity that hosts the
 * fragment.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.content.DialogInterface;

class CompassExitListener implements android.content.DialogInterface.OnClickListener {
	final CompassFragment f;

	CompassExitListener(CompassFragment f) {
		this.f = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		f.activity.finish();
	}
}
