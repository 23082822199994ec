package com.ellaza.rainbowbus.downloadmap;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 解压完成广播监听器
 */
public class UpZipBroadcastReceiver extends BroadcastReceiver {
	private final String mapPackage = "com.ellaza.rainbowbus";
	@Override
	public void onReceive(Context context, Intent intent) {
		// The screen that registered this receiver is the one bound to the manager; the context
		// handed in can be the screen's base context rather than the screen.
		RsfManageActivity activity = MapDownloadManager.activity;
		PendingIntent pendingIntent = intent.getParcelableExtra("mapbarTargetPackage");
		if (pendingIntent == null){
			return;
		}
		String targetPkg = pendingIntent.getTargetPackage();
		if (context.getPackageName().equals(targetPkg)){
			activity.clearAllMaps();
		}
	}
}
