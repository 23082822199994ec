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
		RsfManageActivity activity = (RsfManageActivity) context;
		PendingIntent pendingIntent = intent.getParcelableExtra("mapbarTargetPackage");
		if (pendingIntent == null){
			return;
		}
		String targetPkg = pendingIntent.getTargetPackage();
		if (targetPkg.startsWith(mapPackage)){
			activity.clearAllMaps();
		}
	}
}
