/*
 * Plain holder for an int flag and a URL string. toString renders them as "HomePageNotice
 * [isNew_android=..., url_android=...]", and the constructor only calls Object's.
 */
package com.ellaza.rainbowbus.jsonobject;

public class HomePageNotice {
	private int isNew_android;
	private String url_android;
	public HomePageNotice() {
		super();
	}
	public int getIsNew_android() {
		return isNew_android;
	}
	public String getUrl_android() {
		return url_android;
	}
	public void setIsNew_android(int isNew_android) {
		this.isNew_android = isNew_android;
	}
	public void setUrl_android(String url_android) {
		this.url_android = url_android;
	}
	@Override
	public String toString() {
		return "HomePageNotice [isNew_android=" + isNew_android
				+ ", url_android=" + url_android + "]";
	}
	
	
}
