/*
 * Stand-in for the UC game-centre SDK's core manager (not in the source the app ships): it only
 * keeps the activity that shows the core.
 */
package cn.uc.un.sdk.loader;

import android.app.Activity;

public class SdkCoreManager {

	private static final SdkCoreManager INSTANCE = new SdkCoreManager();
	private Activity activity;

	public static SdkCoreManager getInstance() {
		return INSTANCE;
	}

	public void attach(Activity activity) {
		this.activity = activity;
	}
}
