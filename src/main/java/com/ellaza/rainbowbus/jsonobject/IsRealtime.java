/*
 * Response holder with a string status, a message and a raw HashMap of supported cities, whose key
 * and value types this class does not fix. All fields start null, and toString prints the map
 * through its own toString.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.HashMap;

public class IsRealtime {
	private String message;
	private String status;
	private HashMap suportCities;
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	public HashMap getSuportCities() {
		return suportCities;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSuportCities(HashMap suportCities) {
		this.suportCities = suportCities;
	}
	@Override
	public String toString() {
		return "IsRealtime [message=" + message + ", status=" + status
				+ ", suportCities=" + suportCities + "]";
	}
	
	
}
