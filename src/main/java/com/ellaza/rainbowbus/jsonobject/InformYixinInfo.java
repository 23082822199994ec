package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of telling the server about a Yixin share: status and message.
 */
public class InformYixinInfo {

	private String message;
	private String status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
