/*
 * Reloads the dialog's data whenever a broadcast arrives and then redraws the list. initData must
 * run before notifyDataSetChanged so the adapter sees the new state.
 */
package com.ellaza.rainbowbus.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlanAlertReceiver extends BroadcastReceiver {
	final PlanAlertDialog dialog;
	PlanAlertReceiver(PlanAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dialog.initData();
		dialog.mAdapter.notifyDataSetChanged();
	}
}
