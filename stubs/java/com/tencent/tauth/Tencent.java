/*
 * Stand-in for the Tencent QQ open SDK: QQ is not installed and cannot be reached. There is never
 * a valid session; sign-in and share answer "cancelled" and an API request answers "network
 * unavailable", later on the main thread through the listener they are given.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.NetworkUnavailableException;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setOpenId(String openId) {
	}

	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		later(listener::onCancel);
	}

	public void logout(Context context) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		later(listener::onCancel);
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
		later(() -> listener.onNetworkUnavailableException(new NetworkUnavailableException("QQ is not available"), state));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
