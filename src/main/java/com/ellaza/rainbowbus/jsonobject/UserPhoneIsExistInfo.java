package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of checking that a phone is registered: status, message and whether it is (data).
 */
public class UserPhoneIsExistInfo extends StatusInfo {

	private boolean data;

	public void setData(boolean data) {
		this.data = data;
	}
}
