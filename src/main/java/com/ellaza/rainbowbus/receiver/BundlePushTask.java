package com.ellaza.rainbowbus.receiver;

import android.content.SharedPreferences;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Keeps a new push binding: the user and channel ids that the push service gave, and today's date,
 * so that MainActivity starts the push work again only on another day; once kept, onBind does not
 * bind again.
 */
class BundlePushTask implements Runnable {

	final String userId;
	final String channelId;
	final SharedPreferences.Editor editor;

	BundlePushTask(PushMessageReceiver receiver, String oldUserId, String userId, String channelId,
			SharedPreferences.Editor editor) {
		this.userId = userId;
		this.channelId = channelId;
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.putString("userId", userId);
		editor.putString("channelId", channelId);
		editor.putString("BundlePushDate", AppUtils.formatDate(System.currentTimeMillis()));
		editor.putBoolean("isBundlePush", false);
		editor.commit();
	}
}
