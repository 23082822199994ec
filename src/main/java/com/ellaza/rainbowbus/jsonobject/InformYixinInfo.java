package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of telling the server about a Yixin share: status and message.
 */
public class InformYixinInfo {

	private String message;
	private String status;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
