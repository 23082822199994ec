package com.ellaza.rainbowbus.jsonobject;

/**
 * One failed item of a favourites upload: its id, its index in the upload, the error.
 */
public class ErrorResponseCode {

	private String id;
	private String index;
	private String error_code;
	private String error_msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
