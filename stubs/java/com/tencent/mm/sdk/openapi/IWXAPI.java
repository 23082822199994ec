/*
 * Stand-in for the WeChat SDK: WeChat is not installed, so callers show their "not installed"
 * message; a request sent anyway is refused (false).
 */
package com.tencent.mm.sdk.openapi;

public class IWXAPI {

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean isWXAppInstalled() {
		return false;
	}

	public int getWXAppSupportAPI() {
		return 0;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		return false;
	}

	public boolean sendReq(SendAuth.Req req) {
		return false;
	}
}
