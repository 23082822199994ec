/*
 * On any dialog click, finishes the main screen without touching alarms, whatever button index was
 * pressed.
 */
package com.ellaza.rainbowbus;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

	final MainActivity mainActivity;

	ExitListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainActivity.finish();
	}

}
