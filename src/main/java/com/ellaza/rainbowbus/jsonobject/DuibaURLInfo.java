package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of the points-shop address: status, message and the address (data).
 */
public class DuibaURLInfo extends StatusInfo {

	private String data;

	public void setData(String data) {
		this.data = data;
	}
}
