package com.ellaza.rainbowbus.jsonobject;

/**
 * Answer of signing in: status, message and the user (data).
 */
public class NewUserLoginInfo extends StatusInfo {

	private UserLoginInfo data;

	public UserLoginInfo getData() {
		return data;
	}

	public void setData(UserLoginInfo data) {
		this.data = data;
	}
}
