/*
 * Stand-in for the Sina Weibo share client (sign-in, posting, user info, follow): Weibo cannot be
 * reached here. No account is ever bound; each call answers later, through the handler it is
 * given, with the failure codes that the older screens' ResponseHandler reads (12 bind failed,
 * 201 post failed, 230 user info failed, 231 follow failed).
 */
package com.ellaza.android.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class Share4Sina {

	private final Handler handler;

	public Share4Sina() {
		this(null);
	}

	public Share4Sina(Handler handler) {
		this.handler = handler;
	}

	public static void unBindSinaWeibo(Context context) {
	}

	public boolean hasSinaBinded(Context context) {
		return false;
	}

	/** Starts the sign-in; it fails, as the user cannot sign in. */
	public void getSinaWeiboRequestToken(Activity activity) {
		answer(handler, 12);
	}

	/** Posts text with the image at the given path. */
	public void releaseSinaWeibo(Context context, String text, String imagePath, Handler handler) {
		answer(handler, 201);
	}

	public void getSinaUserInfo(Context context, Handler handler) {
		answer(handler, 230);
	}

	public void follow(Context context, String token, String uid, Handler handler) {
		answer(handler, 231);
	}

	private static void answer(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
