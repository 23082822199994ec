/*
 * Response holder for real-time bus distance and time data: a status string, a message and an
 * untyped list. They start as empty strings and an empty list, and status is a string, not a
 * boolean.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

public class NewRealTimeBusDistanceAndTime {
	private String message = "";
	private String status = "";
	private ArrayList list = new ArrayList();
	public ArrayList getList() {
		return list;
	}
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	

}
