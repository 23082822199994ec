/*
 * Static wrapper that keeps one lazily created Share4Sina in a static field and forwards binding,
 * user-info, follow and bind-state calls to it. startSinaAuth replaces that instance with one
 * built on the given handler, so later calls reuse the handler-backed instance. Unbinding goes
 * through a static Share4Sina call and does not touch the field.
 */
package com.ellaza.rainbowbus.service2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ellaza.android.share.Share4Sina;

/**
 * 新浪微博相关操作
 */
public class SinaShareHelper {

	private static Share4Sina sinaShare;

	/**
	 * 解除新浪微博绑定
	 */
	public static void unbindSinaWeibo(Context context) {
		Share4Sina.unBindSinaWeibo(context);
	}

	/**
	 * 获取微博用户信息
	 */
	public static void fetchSinaUserInfo(Context context, Handler handler) {
		if (sinaShare == null)
			sinaShare = new Share4Sina();
		sinaShare.getSinaUserInfo(context, handler);
	}

	public static void bindSinaWeibo(Context context, String accessToken,
			String accessTokenSecret, Handler handler) {
		if (sinaShare == null)
			sinaShare = new Share4Sina();
		// Binding forwards the token pair and handler to releaseSinaWeibo.
		sinaShare.releaseSinaWeibo(context, accessToken, accessTokenSecret,
				handler);
	}

	/**
	 * 开始授权新浪微博
	 */
	public static void startSinaAuth(Handler handler, Activity frontPage) {
		sinaShare = new Share4Sina(handler);
		sinaShare.getSinaWeiboRequestToken(frontPage);
	}

	/**
	 * 获取新浪微博绑定状态
	 */
	public static boolean isSinaBound(Handler handler, Context frontPage) {
		// The handler argument is not used here; only frontPage is passed on.
		if (sinaShare == null)
			sinaShare = new Share4Sina();
		return sinaShare.hasSinaBinded(frontPage);
	}

	/**
	 * 关注新浪微博用户
	 */
	public static void followSinaUser(Context context, String token, String uid, Handler handler) {
		if (sinaShare == null) 
			sinaShare = new Share4Sina();
		sinaShare.follow(context, token, uid, handler);
	}
}
