/*
 * Stand-in for the UC game-centre SDK's core manager (not in the source the app ships): nothing
 * is managed, so the activity that shows the core is not kept.
 */
package cn.uc.un.sdk.loader;

import android.app.Activity;

public class SdkCoreManager {

	private static final SdkCoreManager INSTANCE = new SdkCoreManager();

	public static SdkCoreManager getInstance() {
		return INSTANCE;
	}

	public void attach(Activity activity) {
	}
}
