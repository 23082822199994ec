/*
 * On any dialog click, calls AlarmDb.closeAllAlarms for the main screen and then finishes it,
 * whatever button index was pressed.
 */
package com.ellaza.rainbowbus;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.service2.AlarmDb;

class ClearAndExitListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	ClearAndExitListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlarmDb.closeAllAlarms(mainActivity);
		mainActivity.finish();
	}

}
