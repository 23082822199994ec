/*
 * Broadcast receiver that, on any intent it gets, has the plan fragment recompute its alarm count
 * for the page currently shown.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmCountReceiver extends BroadcastReceiver {
	final FmTransferPlansUpFragment planFragment;

	AlarmCountReceiver(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The page is read when the broadcast arrives, so the count follows the plan on screen at
		// that moment.
		final int position = planFragment.viewPager.getCurrentItem();
		planFragment.setAlartCount(position);
	}
}
