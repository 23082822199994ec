/*
 * Stand-in for the Dianru SDK's install tracker: installs are not reported anywhere, so the
 * callback is never called.
 */
package com.sellevo.dr.install;

import android.content.Context;

import com.sellevo.dr.pkg.InstallCallback;

public class InstallHelper {

	public static void trackInstall(Context context, String packageName, InstallCallback callback) {
	}
}
