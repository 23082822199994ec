/*
 * Shows the download list by handing the work to a provider class that is loaded by name from the
 * core jar and driven through reflection. The static block loads and creates the provider once per
 * class load, and only when DownloadService.memCleanCheck(null) passes; otherwise providerClass
 * stays null. onCreate asks the provider to build the list view for this activity and sets it as
 * content. onRestart, onResume and onStop call the provider method of the same name, and all but
 * onStop also start DownloadService.
 */
package cn.uc.un.sdk.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.uc.un.sdk.common.constant.Constants;
import cn.uc.un.sdk.common.log.Logger;
import cn.uc.un.sdk.common.service.DownloadService;
import cn.uc.un.sdk.common.util.CommonClassLoader;

import java.lang.reflect.Method;

/**
 * This activity displays the download list.
 * <p/>
 * The display and methods are implemented by a provider loaded at run-time
 * from the core jar. The provider is defined by the DOWNLOAD_LIST_PROVIDER constant.
 */
public class DownloadListActivity extends Activity {
	private static final String TAG = DownloadListActivity.class.getSimpleName();
	private View listView = null;
	/**
	 * Static, so one provider instance serves every instance of this activity in the process.
	 */
	private static Class providerClass = null;
	private static Object providerInstance = null;

	static {
		if (DownloadService.memCleanCheck(null)) {
			try {
				Log.d(TAG, "static on DownloadListActivity");
				providerClass = CommonClassLoader.loadClassFromCoreJar(Constants.DOWNLOAD_LIST_PROVIDER);
				providerInstance = providerClass.newInstance();
			} catch (Exception e) {
				Logger.error(TAG, "static", "", e);
			}
		}
	}

	private void startDownloadService() {
		try {
			// Any failure to start the service is swallowed without logging.
			startService(new Intent(this, DownloadService.class));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DownloadService.memCleanCheck(this)) {
			Log.d(TAG, "onCreate on DownloadListActivity");
			setTheme(android.R.style.Theme_Light_NoTitleBar);
			try {
				Method createMethod = providerClass.getDeclaredMethod("createAndInitialListView", Activity.class);
				listView = (View) createMethod.invoke(providerInstance, this);
				setContentView(listView);
				startDownloadService();
			} catch (Exception e) {
				Logger.error(TAG, "onCreate", "", e);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the static load was skipped or failed, providerClass is null; the resulting exception
		// is only logged and the callback does nothing more.
		try {
			Log.d(TAG, "onRestart on DownloadListActivity");
			Method restartMethod = providerClass.getDeclaredMethod("onRestart");
			restartMethod.invoke(providerInstance);
			startDownloadService();
		} catch (Exception e) {
			Logger.error(TAG, "onRestart", "", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Log.d(TAG, "onResume on DownloadListActivity");
			Method resumeMethod = providerClass.getDeclaredMethod("onResume");
			resumeMethod.invoke(providerInstance);
			startDownloadService();
		} catch (Exception e) {
			Logger.error(TAG, "onResume", "", e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Log.d(TAG, "onStop on DownloadListActivity");
			Method destroyMethod = providerClass.getDeclaredMethod("onStop");
			destroyMethod.invoke(providerInstance);
		} catch (Exception e) {
			Logger.error(TAG, "onStop", "", e);
		}
	}
}
