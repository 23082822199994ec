package com.ellaza.rainbowbus.share.model;

/**
 * The short link that the share service gives for a page.
 */
public class ShareContent {

	private final String url;

	public ShareContent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
