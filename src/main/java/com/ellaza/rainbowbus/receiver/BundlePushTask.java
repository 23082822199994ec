package com.ellaza.rainbowbus.receiver;

import android.content.SharedPreferences;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Keeps that the push service is bound today, so that MainActivity starts the push work again only
 * on another day; once kept, onBind does not bind again. "userId" stays the app user's id.
 */
class BundlePushTask implements Runnable {

	final SharedPreferences.Editor editor;

	BundlePushTask(PushMessageReceiver receiver, String oldUserId, String userId, String channelId,
			SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.putString("BundlePushDate", AppUtils.formatDate(System.currentTimeMillis()));
		editor.putBoolean("isBundlePush", false);
		editor.commit();
	}
}
