/*
 * Stand-in for the Umeng share SDK: no platform is reachable. Each call answers later on the main
 * thread through the listener it is given: sign-in is cancelled, and share, sign-out, profile
 * and friend requests fail with a status other than 200.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchFriendsListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	static final int UNAVAILABLE = -1;

	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage image) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		later(() -> listener.onComplete(platform, UNAVAILABLE, null));
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		later(() -> listener.onCancel(platform));
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
		later(() -> listener.onComplete(UNAVAILABLE, null));
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		later(() -> listener.onComplete(UNAVAILABLE, null));
	}

	public void getFriends(Context context, FetchFriendsListener listener, SHARE_MEDIA platform) {
		later(() -> listener.onComplete(UNAVAILABLE, null));
	}

	/** Callers show their progress dialog after the call, so the answer must come after it. */
	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static class Config {

		public void setSsoHandler(UMSsoHandler handler) {
		}

		/** No sign-on screen is ever started, so no request code belongs to a handler. */
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}

		public void addFollow(SHARE_MEDIA platform, String account) {
		}
	}
}
