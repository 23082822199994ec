package com.ellaza.rainbowbus.jsonobject;

/**
 * The common form of the user server's answers: {"status":true|false,"message":..}.
 */
public class StatusInfo {

	private String message;
	private boolean status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
