package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of sending a verification SMS: status, message and the code (data).
 */
public class SMSReturnInfo extends StatusInfo {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
