package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of the version check: the result code and the app's address.
 */
public class CheckVersionInfo {

	private String resultCode;
	private String appUrl;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
