package com.ellaza.rainbowbus.jsonobject;

/**
 * An activity page of the city: status, message, its address, whether it is new, its summary and icon.
 */
public class ADdataInfo {

	private String message;
	private String status;
	private String url_android;
	private String isNew_android;
	private String androidSummary;
	private String androidIconUrl;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl_android() {
		return url_android;
	}

	public void setUrl_android(String url_android) {
		this.url_android = url_android;
	}

	public void setIsNew_android(String isNew_android) {
		this.isNew_android = isNew_android;
	}

	public String getAndroidSummary() {
		return androidSummary;
	}

	public void setAndroidSummary(String androidSummary) {
		this.androidSummary = androidSummary;
	}

	public void setAndroidIconUrl(String androidIconUrl) {
		this.androidIconUrl = androidIconUrl;
	}
}
