package com.ellaza.rainbowbus.jsonobject;

import java.util.HashMap;

/**
 * Answer of the cash-back (cumulation wall) requests (Gson): status "success" and the data, whose
 * "resultCode" 1, 2 or 3 tells that the user takes part.
 */
public class CWallResult {

	private String status;
	private HashMap<String, Object> data = new HashMap<String, Object>();

	public String getStatus() {
		return status;
	}

	public HashMap<String, Object> getData() {
		return data;
	}
}
