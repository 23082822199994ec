/*
 * A broadcast receiver that ignores the intent's contents and makes the transfer fragment refresh
 * its routes on any broadcast it is registered for.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TransferReceiver extends BroadcastReceiver {

	TransferReceiver(FmTransferFragment outer) {
		fragment = outer;
	}
	final FmTransferFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refreshRoutes();
	}

}
