package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of the cash-back switch request (Gson): whether the Android app shows it.
 */
public class CWControlObject {

	private String android;

	public String getAndroid() {
		return android;
	}
}
