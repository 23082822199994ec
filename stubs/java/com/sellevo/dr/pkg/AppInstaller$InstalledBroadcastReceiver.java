/*
 * Stand-in for the Dianru SDK's receiver that AppInstaller registers for PACKAGE_ADDED (the code
 * names it by its binary name): it reports the install nowhere.
 */
package com.sellevo.dr.pkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstaller$InstalledBroadcastReceiver extends BroadcastReceiver {

	public AppInstaller$InstalledBroadcastReceiver(AppInstaller installer) {
	}

	public void setPackageName(String packageName) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
